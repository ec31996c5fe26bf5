/*
 * Signs request parameters: the TreeMap keeps keys in ascending order, so the same parameters
 * always give the same digest.
 */
package com.telnelia.doctor.utils;

import java.util.Map;
import java.util.TreeMap;

import cn.finalteam.toolsfinal.coder.MD5Coder;

public class SecurityUtils {
    // 参数按键排序后与时间拼接，取 MD5
    public static String buildSign(TreeMap<String, String> params, String sendTime) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Example: {b=2, a=1} with sendTime 9 builds a=1&b=2&sendTime=9; an empty map builds
            // sendTime=9.
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        builder.append("sendTime=").append(sendTime);
        return MD5Coder.getMD5Code(builder.toString());
    }
}
