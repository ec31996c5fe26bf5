/*
 * Formats Unix times given in seconds as a date string or a date-and-minute string, using the
 * device's default time zone.
 */
package com.telnelia.doctor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化，参数为秒
 */
public class TimeUtil {

    public static String getFormatEssenceTime(long seconds) {
        // Seconds are multiplied by 1000 because Date takes milliseconds: 86400 gives 1970-01-02
        // in UTC.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    public static String getFormatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
