package com.elrotro.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing for the app server: the parameters are joined in key order as "k=v&k=v" and
 * signed with an MD5 over that text and the key.
 */
public class SignUtils {

    public static String joinParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** Upper-case hex MD5 of content followed by "&key=" and key. */
    public static String sign(String content, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((content + "&key=" + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
