/*
 * Public-field holder for one message: title, info, doctor name, age, gender, project id, and
 * msgTime as a long.
 */
package com.telnelia.doctor.modules.message.bean;

public class YFMessageBean {

    public String msgTitle;
    public String age;

    public String projectId;
    public String doctorName;
    public String msgInfo;
    public String gender;
    public long msgTime;
}
