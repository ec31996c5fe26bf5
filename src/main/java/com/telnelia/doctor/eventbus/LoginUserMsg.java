/*
 * Plain holder pairing an account with a password, both set once by the constructor and exposed as
 * public fields.
 */
package com.telnelia.doctor.eventbus;

public class LoginUserMsg {

    public LoginUserMsg(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String account;
    public String password;
}
