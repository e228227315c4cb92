/*
 * Masks email addresses and phone numbers for display by replacing part of each with asterisks.
 * Both methods return the input unchanged when it is empty, when the format does not match, or
 * when masking throws.
 */
package com.vivo.utils;

import android.text.TextUtils;

public class EncrptUtils {

    /**
     * Cap on how many leading email characters are kept and on how many phone digits are hidden.
     */
    private static final int LENGTH_MARK = 4;

    /**
     * Encrpt mail
     */
    public static String getSecretEmail(String eMail) {
        String email = eMail;
        if (!TextUtils.isEmpty(eMail) && eMail.contains("@")) {
            String num = "";
            try {
                String[] array = eMail.split("@");
                int usernameSize = array[0].length();
                if (usernameSize > 3) {
                    int offset = usernameSize - 3;
                    if (offset > LENGTH_MARK) {
                        offset = LENGTH_MARK;
                    }
                    num = array[0].substring(0, offset)
                            + "**" + array[0].substring(array[0].length() - 1);
                    // Only the text between the first and second "@" is kept as the domain. For
                    // "abcd@", split drops the empty tail, so array[1] throws and the original is
                    // returned.
                    email = num + "@" + array[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return email;
    }

    /**
     * Encrpt phone number
     */
    public static String getSecretPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && !phone.contains("@")) {
            try {
                int phoneLength = phone.length();
                // Hides half the length, at most four digits, and centres the hidden run. Example:
                // 11 digits gives hide 4 and left 3, so "13812345678" becomes "138****5678".
                int hideLength = Math.min((phoneLength) / 2, LENGTH_MARK);
                if (phoneLength < hideLength + 1) {
                    return "";
                }
                int leftLength = (phoneLength - hideLength) / 2;
                StringBuilder sb = new StringBuilder();
                sb.append(phone.substring(0, leftLength));
                for (int index = 0; index < hideLength; index++) {
                    sb.append("*");
                }
                sb.append(phone.substring(leftLength + hideLength));
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return phone;
    }

}
