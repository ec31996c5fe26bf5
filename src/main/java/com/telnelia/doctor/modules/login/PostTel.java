/*
 * Carries a phone number that LoginActivity puts into its account field.
 */
package com.telnelia.doctor.modules.login;

public class PostTel {
    public String tel;
}
