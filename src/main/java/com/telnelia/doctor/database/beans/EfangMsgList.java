package com.telnelia.doctor.database.beans;

/**
 * Message entry in the login response. Here relationId and age are strings, unlike in ZongMsgList.
 */
public class EfangMsgList {
    //参数
    public int messageId;//	消息ID
    public String msgTitle;//	消息标题
    public String relationId;//	关联ID
    public String msgInfo;//	消息内容
    public int msgType;//	消息类型1=阅读2=联系方式3=随访通知4=表单填写5=满意度,6=取消关注,7=全都
    public int isRead;//是否已阅读1=已读2=未读
    public int projectId;//	项目ID
    //参数
    public String doctorName;     //病例名字
    public String age;//	病例年龄
    public String gender;//	病例性别名称： 1=男  2=女 0=未知',
    public long msgTime; //时间
    public String genderString;//	性别名称
    public String msgIcon;//	消息头像
    public String msgTimeString; //时间
    public int zongMsg;
    public int efangMsg;
}
