/*
 * Posts a Runnable to run after a delay in milliseconds, on the calling thread's Looper.
 */
package com.telnelia.doctor.utils;

import android.os.Handler;

public class DelayUtil {
    public static void delay(Runnable run, int time){
        new Handler().postDelayed(run, time);
    }
}
