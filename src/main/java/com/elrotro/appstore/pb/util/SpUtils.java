/*
 * Static helpers that read and write typed values in one private SharedPreferences file,
 * "mkb.xml". Each write uses commit(), which saves synchronously on the calling thread and returns
 * whether the value was stored. Reads return the given default when the key is missing. Reading a
 * key with a getter of a different type than it was stored with throws ClassCastException.
 */
package com.elrotro.appstore.pb.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("mkb.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Returns "" when the key is missing.
     */
    public static String getString3(Context context, String key) {
        return getStringOrDefault(context, key, "");
    }

    public static String getStringOrDefault(Context context, String key, String strDef) {
        SharedPreferences preferences = context.getSharedPreferences("mkb.xml", Context.MODE_PRIVATE);
        return preferences.getString(key, strDef);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences("mkb.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Returns defaultValue when the key is missing.
     */
    public static int getInt2(Context context, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("mkb.xml", Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("mkb.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Returns false when the key is missing.
     */
    public static boolean getBoolean2(Context context, String key) {
        return getBooleanOrDefault(context, key, false);
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defalutValue) {
        SharedPreferences preferences = context.getSharedPreferences("mkb.xml", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defalutValue);
    }

    /**
     * Commits even when the key is absent and returns the result of that commit.
     */
    public static boolean remove2(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("mkb.xml", Context.MODE_PRIVATE);
        return preferences.edit().remove(key).commit();
    }

}
