package com.telnelia.doctor.modules.followup.bean;

/**
 * Every field is a String, including the times and the total duration.
 */
public class TestEntrustRecordBean {
    public String tdate;//记录的日期
    public String tnames;//委托的动作，发起委托之类的
    public String tstartTime;//动作开始时间
    public String tendTime;//动作结束时间
    public String ttotalTime;//动作总的进行时间
    public String treason;//拒绝和取消的原因
    public String tstate;//委托状态
}
