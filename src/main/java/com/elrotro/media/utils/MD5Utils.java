/*
 * Static helpers that hash a string or a file's contents with MD5 and render the 16-byte digest as
 * 32 lowercase hex characters through encodeHex. Both hash methods print any exception and return
 * null rather than throwing.
 */
package com.elrotro.media.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5Utils {
    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private MD5Utils() {
        throw new AssertionError();
    }

    public static final String MD5(String s) {
        try {
            // Bytes come from the platform default charset, so hashes of non-ASCII text depend on
            // that charset.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            return new String(encodeHex(md));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Streams the file through the digest in 1024-byte chunks, so the whole file is never held in
     * memory. Returns null if the file cannot be opened or read, and the finally block closes any
     * stream that was opened.
     */
    public static String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int read;
            while ((read = in.read(buffer)) != -1) {
                md5.update(buffer, 0, read);
            }
            value = new String(encodeHex(md5.digest()));
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Each byte becomes two characters, high nibble first: byte 0xA7 gives 'a' then '7'. Output is
     * twice the input length, and an empty array gives an empty one. Masking with 0xF0 before the
     * unsigned shift keeps a negative byte's sign bits out of the index, so it stays within 0 to
     * 15.
     */
    public static char[] encodeHex(byte[] data) {
        int l = data.length;
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Used to build output as Hex
     */
    public static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
