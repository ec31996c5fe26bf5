/*
 * Two static helpers: one tells whether a screen of this app, named by its simple class name, is
 * on top of the front task; the other starts a phone call.
 */
package com.telnelia.doctor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class ActivityUtils {

    // 该应用的这个界面是否在前台
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the top task; since Android 5.0 this deprecated call returns only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // The class name is matched as a suffix after a dot: "MainActivity" matches
        // "com.x.MainActivity" but not "com.x.OtherMainActivity".
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && context.getPackageName().equals(tasks.get(0).topActivity.getPackageName())
                && tasks.get(0).topActivity.getClassName().endsWith("." + className);
    }

    public static void callPhone(Context context, String number) {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission, without which
        // startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        // NEW_TASK allows starting the call from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
