/*
 * Holds a page of question-and-answer entries. Both the page and each entry are Serializable, and
 * type is a plain int.
 */
package com.telnelia.doctor.modules.myinfor.bean;

import java.io.Serializable;
import java.util.List;

public class CommonProblemBean implements Serializable {

    public int pageSize;
    public List<ListEntity> list;

    public static class ListEntity implements Serializable {

        public String question;
        public String answer;
        public int type;
    }
}
