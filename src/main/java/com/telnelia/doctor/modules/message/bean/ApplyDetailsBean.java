/*
 * Plain data holder with public fields and no behavior: an int flag plus String values for the
 * doctor, photo, patient count, hospital, project, disease, duration and several reason, state and
 * time fields.
 */
package com.telnelia.doctor.modules.message.bean;

public class ApplyDetailsBean {

    public int flag;
    public String orgDoctorPhoto;
    public String applyDoctor;
    public String patientCount;
    public String hospitalName;
    public String projectName;
    public String diseaseName;
    public String duration;
    public String entReason;
    public String entOverTime;
    public String entState;
    public String entStartTime;
    public String entrustTime;

}
