/*
 * Adds string checks for digit-only phone numbers and postcodes, and turns a byte count into a
 * readable size with a unit.
 */
package com.elrotro.garden.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 超出系统/android.text.TextUtils之外的一些个性化的方法（比如判断手机号码格式等）
 */
public class TextUtils {

    /**
     * 验证手机号码是否正确，11位，不带+86
     * @param mobiles 要验证的手机号码
     * @return 是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() needs the whole input to fit, so only strings of exactly 11 digits pass. A
        // null argument throws from matcher().
        Pattern p = Pattern.compile("\\d{11}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证该数字是否是邮政编码
     *
     * @param postcode 邮政编码
     * @return 是否正确
     */
    public static boolean isPostcode(String postcode) {
        // The same whole-string rule applies with six digits: "100080" passes and "10008" fails.
        Pattern p = Pattern.compile("\\d{6}$");
        Matcher m = p.matcher(postcode);
        return m.matches();
    }

    /**
     * 将以字节为单位的长度转换成带单位（B、KB、MB、GB）的字符串
     */
    public static String convertFileSize(long length) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        // Units are powers of 1024, and the largest unit that fits is chosen. MB and KB values
        // above 100 drop the decimal: 153600 bytes gives "150 KB", while 1536 gives "1.5 KB".
        if (length >= gb) {
            return String.format("%.1f GB", (float) length / gb);
        } else if (length >= mb) {
            float f = (float) length / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (length >= kb) {
            float f = (float) length / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            return String.format("%d B", length);
        }
    }
}
