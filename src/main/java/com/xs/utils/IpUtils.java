/*
 * Validates IPv4-style text after removing spaces from both ends.
 */
package com.xs.utils;

public class IpUtils {
    /**
     * 去除string头尾的空格
     *
     * @param msg 原字符串
     * @return 去除头尾空格后的字符串
     */
    private static String removeSpace(String msg) {
        while (true) {
            if (msg.startsWith(" ")) {
                msg = msg.substring(1, msg.length()).trim();
            } else if (msg.endsWith(" ")) {
                msg = msg.substring(0, msg.length() - 1).trim();
            } else {
                break;
            }
        }
        return msg;
    }

    public static boolean isIp(String ipAddress) {
        ipAddress = removeSpace(ipAddress);
        if (ipAddress.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            String[] IPArray = ipAddress.split("\\.");
            if (Integer.parseInt(IPArray[0]) < 255 && Integer.parseInt(IPArray[1]) < 255
                    && Integer.parseInt(IPArray[2]) < 255 && Integer.parseInt(IPArray[3]) < 255) {
                return true;
            }
        }
        return false;
    }
}
