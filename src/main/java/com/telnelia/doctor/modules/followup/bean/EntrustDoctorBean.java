/*
 * Holds a list of EntrustDoctor records, each a flat set of ids, names, a state, reasons and
 * several timestamps.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.util.List;

public class EntrustDoctorBean {

    public List<EntrustDoctor> list;

    /**
     * Non-static inner class, so direct construction needs an EntrustDoctorBean. Each of the four
     * time points is a long with a matching ...String field. All ids and counts are Strings, and
     * only entType is an int.
     */
    public class EntrustDoctor {

        public String entrustId;
        public String orgDocId;
        public String orgDocName;
        public String entDocId;
        public String entDocName;
        public String entName;
        public String entState;
        public String entStateString;
        public long entApplyTime;
        public String entApplyTimeString;
        public long entPassTime;
        public String entPassTimeString;
        public long entStateTime;
        public String entStateTimeString;
        public long entOverTime;
        public String entOverTimeString;
        public String checkReason;
        public String noPassReason;
        public String entPeriod;
        public String entReason;
        public String entPatientCount;
        public int entType;
    }
}
