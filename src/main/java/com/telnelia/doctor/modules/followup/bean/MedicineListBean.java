/*
 * Wraps a list of patient summary rows. Both the wrapper and InfoList implement Serializable, so
 * an instance can be written with Java serialization if the list implementation it holds is
 * serializable too.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.io.Serializable;
import java.util.List;

public class MedicineListBean implements Serializable {

    public List<InfoList> infoList;

    /**
     * Declares no serialVersionUID, so the runtime computes one from the class shape, and changing
     * the fields makes earlier serialized forms unreadable.
     */
    public static class InfoList implements Serializable {

        public String date;
        public String username;
        public String diseaseId;
        public int id;
        public String userProjectName;
        public String userGender;
        public int userAge;
        public String mobile;
        public String userPhoto;
        public String address;
        public int patientId;
    }

}
