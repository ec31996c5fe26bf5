/*
 * Event constants delivered through EventBus. Subscribers compare the received value to a
 * constant, as FindMedicineFragment does with UPDATE_MEDICINE_EVENT to reload its list.
 */
package com.telnelia.doctor.eventbus;

public enum Event {

    /** 当有更新药方信息失败时触发事件 */
    UPDATE_MEDICINE_EVENT,

    /** 当病人有新的用药提醒和复诊或者住院是触发更新 */
    UPDATE_PAUSE_RECOVERY,

    /** 当病人有消息时更新 */
    UPDATE_PAUSE_RECOVERY_MSG,

    /** 病人病历详情有更新跟新 */
    UPDATE_PAUSE_RECOVERY_FRAG,

    /** 病人信息更新后触发事件 */
    UPDATE_PATIENT_INFO,

    /** 发送jpush消息 */
    UPDATE_JPUSH_MESSAGE,

    UPDATE_TELPHONE,

    /** 关闭病历确认页面 */
    CLOSE_COFIRMATION_PAGE,

    /** 更新随访完成后的数据 */
    UPDATE_FELLOW_EVENT;
}
