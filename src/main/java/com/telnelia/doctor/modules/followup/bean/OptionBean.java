/*
 * Serializable list of id and name pairs; both classes implement Serializable, so the whole
 * structure can be serialized.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.io.Serializable;
import java.util.List;

public class OptionBean implements Serializable {
    public List<OptionList> optionList;

    public static class OptionList implements Serializable {
        public int id;
        public String name;
    }
}
