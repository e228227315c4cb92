/*
 * Formats a timestamp with SimpleDateFormat in the US locale, with a default pattern and the
 * current time as fallbacks.
 */
package com.elrotro.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatUtil {
    public static String timeStamp2String(long second, String format) {
        if (null == format || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        // The long is boxed and read as epoch milliseconds, not seconds.
        return sdf.format(second);
    }

    public static String timeStamp2String(long second) {
        return timeStamp2String(second, null);
    }

    public static String timeStamp2String() {
        return timeStamp2String(System.currentTimeMillis());
    }
}
