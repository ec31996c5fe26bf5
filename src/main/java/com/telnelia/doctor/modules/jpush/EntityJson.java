/*
 * Wraps a push payload in which the message object sits under the entityJson key, so fastjson can
 * parse it into a Msg.
 */
package com.telnelia.doctor.modules.jpush;

import com.telnelia.doctor.modules.message.bean.Msg;

public class EntityJson {
    public Msg entityJson;//随访实体对象
}
