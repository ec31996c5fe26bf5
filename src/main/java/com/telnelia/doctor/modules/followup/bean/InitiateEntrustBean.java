/*
 * Patient summary row in which every field, including id and userAge, is a String.
 */
package com.telnelia.doctor.modules.followup.bean;

public class InitiateEntrustBean {

    public String date;
    public String username;
    public String id;
    public String userProjectName;
    public String userGender;
    public String userAge;
    public String userPhoto;
}
