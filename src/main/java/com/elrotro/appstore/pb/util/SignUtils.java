package com.elrotro.appstore.pb.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Huawei pay result signatures: the content is every non-empty field except "sign", as key=value
 * pairs sorted by key and joined with '&', verified with SHA256WithRSA against the app's public
 * key.
 */
public class SignUtils {

    public static String buildSignContent(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            if ("sign".equals(key) || value == null || String.valueOf(value).isEmpty()) {
                continue;
            }
            content.append(content.length() == 0 ? "" : "&").append(key).append('=').append(value);
        }
        return content.toString();
    }

    public static boolean verify(String content, String sign, String publicKey) {
        if (content == null || sign == null || publicKey == null) {
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(key);
            signature.update(content.getBytes("utf-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
