/*
 * Debug logging shortcuts: one-argument d logs under the fixed tag "doctor", and two-argument d
 * logs under the tag given.
 */
package com.telnelia.doctor.utils;

import android.util.Log;

public class L {
    private static final String TAG = "doctor";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
