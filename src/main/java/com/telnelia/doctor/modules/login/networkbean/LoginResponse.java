/*
 * Carries a login reply: the Doctor in data, plus a message string.
 */
package com.telnelia.doctor.modules.login.networkbean;

import com.telnelia.doctor.database.beans.Doctor;

public class LoginResponse {

    public Doctor data;
    public String message;

}
