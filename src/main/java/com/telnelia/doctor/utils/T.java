/*
 * Shows a short toast, doing nothing when given a null context.
 */
package com.telnelia.doctor.utils;

import android.content.Context;
import android.widget.Toast;

public class T {
    public static void showShort(Context context, String message) {
        if (context == null) return; // 界面已关闭：片段的回答在其界面关闭后才到
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
