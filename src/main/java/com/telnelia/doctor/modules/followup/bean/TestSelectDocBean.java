package com.telnelia.doctor.modules.followup.bean;

public class TestSelectDocBean { //选择医生页面用
    /**
     * All three fields are plain display strings.
     */
    public String pname;//医生的图片
    public String uname;//医生的名字
    public String hospital;//医院名称和科室
}
