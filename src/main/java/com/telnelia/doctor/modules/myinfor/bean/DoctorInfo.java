/*
 * Carries a doctor's profile and practice figures as read-only data. The private fields have
 * getters but no setters or constructor, so values reach them only through a mechanism that writes
 * fields directly, such as deserialization. Being Serializable, an instance can be put into an
 * Intent or Bundle.
 */
package com.telnelia.doctor.modules.myinfor.bean;

import java.io.Serializable;

public class DoctorInfo implements Serializable {
    private String doctorName;
    private String projectName;
    /**
     * The int counts default to 0 when nothing writes them, and the String fields default to null,
     * so callers should expect null text.
     */
    private int totalPatient;
    private int followUpHistory;
    private int recommandPatient;
    private String issueDrug;
    private String photo;
    private int age;
    private String hospitalName;
    private String departmentName;
    private String speciality;
    private String info;
    private String contactPhone;
    private String jobTitle;

    public String getDoctorName() {
        return doctorName;
    }

    public String getProjectName() {
        return projectName;
    }

    public int getTotalPatient() {
        return totalPatient;
    }

    public int getFollowUpHistory() {
        return followUpHistory;
    }

    public int getRecommandPatient() {
        return recommandPatient;
    }

    public String getIssueDrug() {
        return issueDrug;
    }

    public String getPhoto() {
        return photo;
    }

    public int getAge() {
        return age;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getInfo() {
        return info;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getJobTitle() {
        return jobTitle;
    }
}
