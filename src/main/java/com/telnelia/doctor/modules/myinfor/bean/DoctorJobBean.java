/*
 * Wraps a list of entries, each an id and a jobTitle.
 */
package com.telnelia.doctor.modules.myinfor.bean;

import java.util.List;

public class DoctorJobBean {

    public List<Lists> list;

    /**
     * Not static, so creating one needs an enclosing instance: outer.new Lists().
     */
    public class Lists{
        public int id;
        public String jobTitle;
    }

}
