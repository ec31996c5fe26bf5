/*
 * Minimal reply holding an int result code and a desc message.
 */
package com.telnelia.doctor.modules.followup.bean;

public class ReturnBean {

    public int result;
    public String desc;
}
