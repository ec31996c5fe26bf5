/*
 * Holds the message and data strings from an auth-code reply.
 */
package com.telnelia.doctor.modules.login.networkbean;

public class GetAuthCodeResponse {

    public String message;
    public String data;
}
