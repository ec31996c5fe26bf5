/*
 * Plain holder of display strings plus an int state for one entrustment calendar entry.
 */
package com.telnelia.doctor.modules.followup.bean;

public class TestEntrustBean {
    public String dates;//委托的日期
    public int states;//0:委托待确认，委托中，委托已完成
    public String state;//如果是委托待确认，这里传入委托状态
    public String events;//这里传入日历点上的事件
    public String timeLine;//发起委托，已提交资料等
}
