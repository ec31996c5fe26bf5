/*
 * Serializable pair of a phone number and its verification code.
 */
package com.telnelia.doctor.database.beans;

import java.io.Serializable;

public class Code implements Serializable{
    public String phone; //电话
    public String code; //验证码
}
