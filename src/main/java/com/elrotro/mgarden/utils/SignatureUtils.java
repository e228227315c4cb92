package com.elrotro.mgarden.utils;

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
 * Checks the signature of a Huawei pay result: the signed text is the result fields sorted by
 * name as "key=value" joined with "&" (empty values left out), signed with SHA256withRSA by the
 * pay server's key.
 */
public class SignatureUtils {

    public static String buildSignContent(Map<String, Object> fields) {
        if (fields == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(fields.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            Object value = fields.get(key);
            if (value == null || String.valueOf(value).length() == 0) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(key).append('=').append(value);
        }
        return content.toString();
    }

    /**
     * True only when sign (Base64) is a valid signature of content under publicKey (Base64 X.509);
     * any malformed input answers false.
     */
    public static boolean verify(String content, String sign, String publicKey) {
        if (content == null || sign == null || publicKey == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
