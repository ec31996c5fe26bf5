package com.telnelia.doctor.modules.message.bean;

import com.telnelia.doctor.database.beans.IdEntity;

/**
 * Message record with its type codes. Both 0 and 1 are treated as system messages, and no constant
 * uses 6.
 */
public class Msg extends IdEntity {

    public static final int TYPE_CONFIRMATION = 7;
    public static final int TYPE_PAUSE = 5;
    public static final int TYPE_FOLLOW = 4;
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_SYSTEM_M = 0;
    public static final int TYPE_MEDICINE = 3;
    public static final int TYPE_ENTRUST = 2;  //患者申请

    public int msgType;         // 消息类型
    /**
     * Meaning depends on msgType: an entrust, recipe or follow-up id, which the matching screen
     * receives.
     */
    public int relationId;                // 关联主键
    public int relationState;            // 关联状态
    public String doctorName;       // 拓展字段 - 医生名称
    public String msgInfo;          // 内容
    public String msgTitle;         // 主题
    public String msgIcon;          // 图标
    public String msgTime;            // 时间
    public String gender;           // 拓展字段 - 性别
    public String zongMsg;          // 拓展字段 - gm4
    public String msgDiseaseId;     // 拓展字段 - 疾病ID
    public String doctorId;         // 拓展字段 - 医生ID
    public String age;          // 拓展字段 - 年龄
    public String efangMsg;       // 拓展字段 - zm6
    public String msgState;         // 拓展字段 - 当前状态
    public String projectId;            // 拓展字段 - 项目ID
    public String msgFlag;             // 类型标示
    public int messageId ;      // id
    public int isRead;
}
