/*
 * Public-field data holder for one person's avatar, mobile, docImid and nickname.
 */
package com.telnelia.doctor.modules.doctor.bean;

/**
 * 新朋友对话框
 */

public class NewFriendsBean {
    public String avatar;
    public String mobile;
    public String docImid;
    public String nickname;
}
