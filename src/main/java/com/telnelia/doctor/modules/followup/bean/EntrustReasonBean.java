/*
 * Response body for the entrust-reason list: a result code, a description and the list of reason
 * strings, filled by Gson and read through the two getters.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.util.List;

public class EntrustReasonBean {
    private int result;
    private String desc;
    private List<String> data;

    public int getResult() {
        return result;
    }

    public List<String> getData() {
        return data;
    }
}
