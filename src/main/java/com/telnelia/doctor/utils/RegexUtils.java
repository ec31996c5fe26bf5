/*
 * Accepts 11 digits that start with 1 then 3–9: 13812345678 passes, 12812345678 fails, and null is
 * false.
 */
package com.telnelia.doctor.utils;

public class RegexUtils {
    public static boolean isMobilePhoneNumber(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
