/*
 * Serializable patient summary with the same field names as FollowListBean, except that diseaseId
 * is an int here rather than a String.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.io.Serializable;

public class TestPauseRecoveryBean implements Serializable {

    public String username;
    public String address;
    public String date;
    public int diseaseId;
    public String mobile;
    public int patientId;
    public int id;
    public String userProjectName;
    public String userGender;
    public int userAge;
    public String userPhoto;
}
