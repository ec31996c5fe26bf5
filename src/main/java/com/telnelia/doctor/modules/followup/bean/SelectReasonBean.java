/*
 * Holds one String named reasons; it has no logic.
 */
package com.telnelia.doctor.modules.followup.bean;

public class SelectReasonBean {
    public String reasons;
}
