/*
 * Wraps a plain list of strings under the name data; it has no logic.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.util.List;

public class DoseBean {

    public List<String> data;
}
