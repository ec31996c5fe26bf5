/*
 * Holds one prescription record with public fields and no behavior: patient name, int gender and
 * age, phone and photo; a list of dispensed medicines, each with name, suggested box and dose,
 * disease name and an int tyep; and a reminder text.
 */
package com.telnelia.doctor.modules.message.bean;

import java.util.List;

public class ReceipeBean {


    public List<DispenseListBean> dispenseList;
    public PatientInfoBean patientInfo;
    public String kindlyReminder;


    public static class PatientInfoBean {
        public String patientName;
        public int patientGender;
        public int patientAge;
        public String patientPhone;
        public String patientPhoto;
    }

    public static class DispenseListBean {

        public String medicineName;
        public String suggestBox;
        public String suggestDose;
        public String diseaseName;
        public int tyep;
    }
}
