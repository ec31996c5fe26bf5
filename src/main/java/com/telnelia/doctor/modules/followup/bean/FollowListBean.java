/*
 * Serializable patient summary row. It declares no serialVersionUID, so the runtime derives one
 * from the field layout.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.io.Serializable;

public class FollowListBean  implements Serializable{

    public String address;
    public String diseaseId;
    public String date;
    public int patientId;
    public String username;
    public int id;
    public String userProjectName;
    public String userGender;
    public int userAge;
    public String mobile;
    public String userPhoto;
}
