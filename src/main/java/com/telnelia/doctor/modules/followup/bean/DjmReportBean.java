/*
 * Plain holder that pairs a url with a times string; it has no logic.
 */
package com.telnelia.doctor.modules.followup.bean;

public class DjmReportBean {

    public String url;
    public String times;
}
