/*
 * Builds an MD5 request signature from a parameter map. generateSign merges fixed app fields with
 * the caller's parameters, filterParams drops empty values and any existing sign fields,
 * joinParams sorts the keys and joins key=value pairs with &, and md5 hashes that string plus a
 * fixed suffix into lowercase hex.
 */
package com.elrotro.appstore.pstory.util;

import android.content.Context;
import android.util.Log;

import com.elrotro.appstore.pb.util.DeviceInfo2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {

    public static String generateSign(Context context,String deviceId,int ts, Map<String, Object> params) {
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("appId", "YOUR_APP_ID");
        tempMap.put("deviceId",deviceId);
        tempMap.put("channel", DeviceInfo2.getChannel(context));
        tempMap.put("ts", ts);
        // Caller parameters are added last, so a key such as ts or deviceId in params replaces the
        // value set above.
        tempMap.putAll(params);
        // Sorted and not URL-encoded; e.g. base fields plus params {page=2} give
        // appId=…&channel=…&deviceId=…&page=2&ts=…, with keys compared in String order, so
        // uppercase letters sort before lowercase.
        String prestr = joinParams(filterParams(tempMap), true, false);
        Log.i("test","prestr          "+prestr);
        Log.i("test","channel          "+DeviceInfo2.getChannel(context));
        String signature = md5(prestr + "YOUR_SIGN_SECRET");
        Log.i("test","获取sign            signature  "+signature);
        return signature;
    }

    public static Map<String, Object> filterParams(Map<String, Object> source) {
        Map<String, Object> params = new HashMap<>();
        if (source != null && source.size() > 0) {
            for (String key : source.keySet()) {
                Object rawValue = source.get(key);
                // Null values, values whose toString is empty, and keys sign or signMethod in any
                // letter case are left out, so a map already holding a signature signs the same as
                // one without it.
                if (rawValue == null || rawValue.toString().equals("") || key.equalsIgnoreCase("sign") || key.equalsIgnoreCase("signMethod"))
                    continue;
                params.put(key, rawValue);
            }
        }
        return params;
    }

    /**
     * The reserveEmpty flag only switches UTF-8 URL encoding of values on; it keeps no empty
     * values itself. Every value must be non-null, which filterParams ensures for generateSign.
     */
    public static String joinParams(Map<String, Object> params, boolean order, boolean reserveEmpty) {
        List<String> unionKeys = new ArrayList<>(params.keySet());
        if (order) {
            Collections.sort(unionKeys);
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < unionKeys.size(); i++) {
            String key = unionKeys.get(i);
            String value = params.get(key).toString();
            if (reserveEmpty) {
                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
            // No & follows the last pair; an empty map yields an empty string.
            if (i == unionKeys.size() - 1) {
                buffer.append(key).append("=").append(value);
            } else {
                buffer.append(key).append("=").append(value).append("&");
            }
        }
        return buffer.toString();
    }

    public static String md5(String str) {
        String signature = null;
        if (str != null) {
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                // On failure the unhashed input is returned instead of a digest; a null input
                // returns null.
                return str;
            }
            md5.reset();
            try {
                md5.update(str.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                return str;
            }
            byte[] encryption = md5.digest();
            StringBuffer strBufDes = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // Each byte is masked to 0..255 and padded to two hex digits, e.g. 0x0a becomes
                // 0a, so a computed digest is always 32 lowercase characters.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1)
                    strBufDes.append("0").append(Integer.toHexString(0xff & encryption[i]));
                else
                    strBufDes.append(Integer.toHexString(0xff & encryption[i]));
            }
            signature = strBufDes.toString();
        }
        return signature;
    }
}
