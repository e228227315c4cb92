/*
 * Encrypts a value with the CipherUtils key and stores it under the given name in the private
 * SharedPreferences file named by path, the same steps as SecureStorage.putValue but under this
 * class's own lock.
 */
package com.alipay.report.storage;

import android.content.Context;

import com.alipay.util.helper.MiscUtils;
import com.alipay.util.helper.digest.CipherUtils;

import java.util.HashMap;
import java.util.Map;

public final class EncryptedPrefsWriter {

    public synchronized static void saveEncrypted(
            final Context context,
            final String path,
            final String key,
            final String value) {
        // A blank path or key, a null context or any thrown error ends silently with nothing
        // stored.
        try {
            if (MiscUtils.isBlank(path) || MiscUtils.isBlank(key)
                    || null == context)
                return;

            final String encryptedValue = CipherUtils.encrypt(CipherUtils.getKey(),
                    value);

            final Map<String, String> params = new HashMap<String, String>();
            params.put(key, encryptedValue);

            SharedPrefsUtil.putAll(context, path, params);
        } catch (final Throwable t) {
        }
    }
}
