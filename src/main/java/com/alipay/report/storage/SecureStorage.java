/*
 * Stores and reads string values encrypted with the CipherUtils key in private SharedPreferences
 * files. Both methods run under the SecureStorage.class lock and swallow every throwable, so
 * callers get null or no write rather than an exception.
 */
package com.alipay.report.storage;

import android.content.Context;

import com.alipay.util.helper.MiscUtils;
import com.alipay.util.helper.digest.CipherUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 加密保存和读取内容
 */
public class SecureStorage {

    /**
     * 获取之前保存的内容
     */
    public static String getValue(final Context context,
                                  final String path,
                                  final String key) {
        synchronized (SecureStorage.class) {
            String value = null;

            try {
                if (null == context
                        || MiscUtils.isBlank(path)
                        || MiscUtils.isBlank(key))
                    return null;

                // An absent entry comes back as the empty default, which skips decryption and
                // leaves value null.
                final String encryptedValue = SharedPrefsUtil
                        .getString2(context, path, key, "");
                if (!MiscUtils.isBlank(encryptedValue))
                    value = CipherUtils.decrypt(CipherUtils.getKey(),
                            encryptedValue);
            } catch (final Throwable t) {
            }

            // Null also results from bad arguments or any decryption failure.
            return value;
        }
    }

    /**
     * 加密保存内容
     */
    public static void putValue(final Context context,
                                final String path,
                                final String key,
                                final String value) {
        synchronized (SecureStorage.class) {
            try {
                if (MiscUtils.isBlank(path) || MiscUtils.isBlank(key)
                        || null == context)
                    return;

                // Only the encrypted text is written, so reads must go through getValue to get the
                // original value back.
                final String encryptedValue = CipherUtils.encrypt(CipherUtils.getKey(),
                        value);

                Map<String, String> params = new HashMap<String, String>();
                params.put(key, encryptedValue);

                SharedPrefsUtil.putAll(context, path, params);
            } catch (final Throwable t) {
            }
        }
    }
}
