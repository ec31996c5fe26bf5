/*
 * Login result: the doctor profile with message counts and two message lists.
 */
package com.telnelia.doctor.database.beans;

import java.util.List;

public class LoginDoctorResponse {
    public Doctor aCpapDoctor;
    public int zongMsg;
    public int efangMsg;
    public int unreadNum;
    public List<EfangMsgList> efangMsgList;
    public List<EfangMsgList> zongMsgList;
}
