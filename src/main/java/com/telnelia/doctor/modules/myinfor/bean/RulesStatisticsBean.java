/*
 * Holds one page of entries, with pageSize, pageNum and count beside the list. In each entry
 * doctorName is typed Object and must be type-checked before use as text, while doctorId is int.
 */
package com.telnelia.doctor.modules.myinfor.bean;

import java.io.Serializable;
import java.util.List;

public class RulesStatisticsBean implements Serializable {

    public int pageSize;
    public int pageNum;
    public int count;
    public List<CpapNoteListBean> list;

    public static class CpapNoteListBean {

        public int doctorId;
        public int state;
        public String violationTypeString;
        public String violationTimeString2;
        public Object doctorName;
        public int projectId;
        public String violationReasion;
    }
}
