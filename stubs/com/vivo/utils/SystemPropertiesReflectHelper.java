package com.vivo.utils;

/** Stand-in for the vivo SDK's system-property reader (the SDK can't be had here): android.os.SystemProperties by reflection. */
public class SystemPropertiesReflectHelper {
    public static String getValue(String key, String defaultValue) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
            return (String) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
