/*
 * Stores any value as its String.valueOf text in the default preferences, written asynchronously
 * by apply; a null value is stored as "null".
 */
package com.telnelia.doctor.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SPUtils {
    public static void put(Context context, String key, Object value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, String.valueOf(value)).apply();
    }
}
