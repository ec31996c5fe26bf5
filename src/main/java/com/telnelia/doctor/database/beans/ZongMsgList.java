package com.telnelia.doctor.database.beans;

/**
 * Same fields as EfangMsgList, except that relationId and age are ints rather than strings.
 */
public class ZongMsgList {
    public int messageId;//	消息ID
    public String msgTitle;//	消息标题
    public int relationId;//	关联ID
    public String msgInfo;//	消息类容
    public int msgType;//	消息类型1=阅读2=联系方式3=随访通知4=表单填写5=满意度,6=取消关注,7=全都
    public int isRead;//是否已阅读1=已读2=未读
    public int projectId;//	项目ID
    public String doctorName;//	患者姓名
    public int age;//	患者年龄
    public String gender;//	 性别ID
    public String genderString;//	性别名称
    public long msgTime; //时间
    public String msgIcon;//	消息头像
    public String msgTimeString; //时间
    public int zongMsg;
    public int efangMsg;
}
