/*
 * Starts the push client with the application context and then registers the given alias, so
 * pushes can be addressed by that alias.
 */
package com.telnelia.doctor.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushUtils {
    // 初始化推送并设置别名
    public static void init(Context context, String alias) {
        JPushInterface.init(context.getApplicationContext());
        // The null callback means the result of setting the alias is never observed.
        JPushInterface.setAlias(context.getApplicationContext(), alias, null);
    }
}
