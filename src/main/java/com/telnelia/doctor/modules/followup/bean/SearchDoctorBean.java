/*
 * One page of doctor search results, with pageSize and pageCount as ints plus the entries.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.util.List;

public class SearchDoctorBean {

    public int pageSize;
    public int pageCount;
    public List<ListBean> list;

    /**
     * Non-static inner class. Every field, including doctorId and age, is a String, so numeric
     * comparisons need parsing first.
     */
    public class ListBean {

        public String doctorId;
        public String doctorName;
        public String jobTitleString;
        public String hospitalName;
        public String departmentName;
        public String speciality;
        public String photo;
        public String doctorGender;
        public String age;
        public String careareaString;
        public String projectName;
        public String diseaseName;
        public String workTime;
        public String provinceName;
        public String cityName;

    }
}
