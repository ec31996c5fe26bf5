/*
 * Holds contact details: phone, mail, website and address; with getters only and no setters or
 * constructor, the fields stay null unless set by reflection.
 */
package com.telnelia.doctor.modules.myinfor.bean;

public class ContactUsBean {
    private String phone;
    private String mail;
    private String website;
    private String address;

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }

    public String getWebsite() {
        return website;
    }

    public String getAddress() {
        return address;
    }
}
