/*
 * Carries a doctor's name and id, both as Strings; it has no logic.
 */
package com.telnelia.doctor.modules.followup.bean;

public class EventResultBean {

    public String doctorName;
    public String doctorId;
}
