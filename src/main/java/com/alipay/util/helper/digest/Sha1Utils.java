/*
 * Computes the lowercase hex SHA-1 of a string's UTF-8 bytes, 40 characters long, or null when the
 * input is blank or hashing fails.
 */
package com.alipay.util.helper.digest;

import com.alipay.util.helper.MiscUtils;

import java.security.MessageDigest;

public final class Sha1Utils {
    public static String sha1Hex(String content) {
        String result = null;

        try {
            if (!MiscUtils.isBlank(content)) {
                MessageDigest digest = MessageDigest
                        .getInstance("SHA-1");
                digest.update(content.getBytes("UTF-8"));
                byte[] byteData = digest.digest();
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < byteData.length; ++i) {
                    // %02x prints each byte as unsigned two-digit hex, so -1 becomes "ff".
                    sb.append(String.format("%02x", byteData[i]));
                }

                result = sb.toString();
            }
        } catch (Exception e) {
            ;
        }

        return result;
    }
}
