/*
 * Holds eleven String fields and no logic. patientAge is String here while other beans keep age as
 * int, so an age must be turned into text before it is stored.
 */
package com.telnelia.doctor.modules.myinfor.bean;

public class PrecripationSignBean {

    public String patientName;
    public String patientAge;
    public String patientGender;
    public String diseaseName;
    public String suggestBox;
    public String doseString ;
    public String hospitalName;
    public String title;
    public String doctorSignature;
    public String recipeDate;
    public String doctorName;
}
