/*
 * Holds an entrustment's flags, state and id, plus an ordered list of step entries, shaped like
 * the sample payload in its own comment.
 */
package com.telnelia.doctor.modules.followup.bean;

import java.util.List;

public class FirstEntrust {

    /**
     * flag : 2
     * buttonExist : 1
     * entrustState : 2
     * entrustId : 130
     * list : [{"state":0,"time":"发起委托","stateString":""},{"state":0,"time":"提交资料","stateString":"未操作"},{"state":1,"time":"项目办审核","stateString":"审核中"},{"state":2,"time":"完成委托","stateString":"未操作"}]
     */

    public int flag;
    public int buttonExist;
    public int entrustState;
    public int entrustId;
    public List<FirstList> list;

    /**
     * Non-static inner class. In the sample, time holds the step label and stateString holds its
     * status text. type does not appear there, so it stays 0 unless set.
     */
    public class FirstList {
        /**
         * state : 0
         * time : 发起委托
         * stateString :
         */

        public int state;
        public String time;
        public String stateString;
        public int type;
    }
}
