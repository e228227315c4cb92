package com.elrotro.mgarden.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The Android side's account and pay state (SP_TOKEN_KEY, SP_UID_KEY, ...) in the app's one
 * private preferences file; every write commits at once.
 */
public class SharedPrefs {
    static final String FILE = "mgarden";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    /** The value, or null when the key is absent. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** The value, or "" when the key is absent. */
    public static String getString4(Context context, String key) {
        return getStringOrDefault(context, key, "");
    }

    public static String getStringOrDefault(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean3(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean remove3(Context context, String key) {
        return prefs(context).edit().remove(key).commit();
    }

    public static Map<String, ?> getAll(Context context) {
        return prefs(context).getAll();
    }
}
