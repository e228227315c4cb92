/*
 * Static text helpers: two digit-only regex checks and a formatter that turns milliseconds into an
 * mm:ss string.
 */
package com.elrotro.media.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {

    static long secondMillis = 1000;
    static long minuteMillis = 60 * secondMillis;
    static long hourMillis = 60 * minuteMillis;
    /**
     * Shared by every convertTimeMillis call, which empties it before writing.
     */
    static StringBuilder builder = new StringBuilder();

    /**
     * 验证手机号
     */
    public static boolean isMobileNO(String mobileNO) {
        // With matches(), the whole input must be exactly 11 digits.
        String mobile = "\\d{11}$";
        Pattern p = Pattern.compile(mobile);
        Matcher m = p.matcher(mobileNO);
        return m.matches();
    }

    /**
     * 验证邮政编码
     */
    public static boolean isPostcode(String postcode) {
        // Likewise, the whole input must be exactly 6 digits.
        String postCode = "\\d{6}$";
        Pattern p = Pattern.compile(postCode);
        Matcher m = p.matcher(postcode);
        return m.matches();
    }

    /**
     * Above one minute, whole minutes and remaining seconds are each padded to two digits: 125000
     * gives "02:05". Above one second, the seconds follow "00:": 45000 gives "00:45". Any value up
     * to 1000, including zero and negatives, gives "00:00". Minutes are not capped, so 3725000
     * gives "62:05".
     */
    public static String convertTimeMillis(long duration) {
        builder.delete(0, builder.length());
        if (duration > minuteMillis) {
            int dividend = (int) (duration / minuteMillis);
            if (dividend < 10) {
                builder.append(0);
            }
            builder.append(dividend);
            builder.append(":");
            dividend = (int) ((duration % minuteMillis) / secondMillis);
            if (dividend < 10) {
                builder.append(0);
            }
            builder.append(dividend);
        } else if (duration > secondMillis) {
            builder.append("00:");
            int dividend = (int) (duration / secondMillis);
            if (dividend < 10) {
                builder.append(0);
            }
            builder.append(dividend);
        } else {
            builder.append("00:00");
        }
        return builder.toString();
    }
}
