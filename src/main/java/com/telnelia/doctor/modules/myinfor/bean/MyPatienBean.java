/*
 * Holds one page of patient rows, with pageSize, pageNum and pageCount beside the list. Each
 * CpapNoteListBean is itself Serializable, so a single row can be serialized without its page.
 */
package com.telnelia.doctor.modules.myinfor.bean;

import java.io.Serializable;
import java.util.List;

public class MyPatienBean implements Serializable {

    public int pageSize;
    public int pageNum;
    public int pageCount;
    public List<CpapNoteListBean> list;

    public static class CpapNoteListBean implements Serializable {

        public String address;
        public int age;
        public String diseaseName;
        public int patientId;
        public String patientName;
        public String phone;
        public String photo;
        public String applyState;
        public String projectName;
        public int gender;
    }
}
