/*
 * Response holding a result code, a description and a list of dose unit choices. Each choice is a
 * code string with a display label.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.util.List;

public class DoseUtilBean  {


    /**
     * result : 1
     * desc : 成功！
     * data : [{"doseUtil":"0","doseUtilString":"瓶"},{"doseUtil":"1","doseUtilString":"粒"}]
     */

    public int result;
    public String desc;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * doseUtil : 0
         * doseUtilString : 瓶
         */

        public String doseUtil;
        public String doseUtilString;

        /**
         * Returns only the label, so a widget that renders items through toString, such as an
         * ArrayAdapter, shows it. A missing label yields null.
         */
        @Override
        public String toString() {
            return doseUtilString;
        }
    }


}
