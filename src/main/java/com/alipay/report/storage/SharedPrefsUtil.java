/*
 * Thin helpers over private-mode SharedPreferences files named by path: one reads a single string
 * with a default, the other writes a map of strings.
 */
package com.alipay.report.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SharedPrefsUtil {

    public static String getString2(final Context context,
                                    final String path,
                                    final String name,
                                    final String defaultValue) {
        return context.getSharedPreferences(path,
                Context.MODE_PRIVATE).getString(name,
                defaultValue);
    }

    public static void putAll(final Context context,
                              final String path,
                              final Map<String, String> pairs) {
        final SharedPreferences.Editor editor = context
                .getSharedPreferences(path, Context.MODE_PRIVATE)
                .edit();

        if (null != editor) {
            for (final String key : pairs.keySet())
                editor.putString(key, pairs.get(key));
            // All pairs land in one edit; commit writes synchronously and its boolean result is
            // ignored.
            editor.commit();
        }
    }
}
