package com.vivo.utils;

/** Stand-in for the vivo SDK's reflection helper (the SDK can't be had here): reads a static field by name. */
public class ReflectionHelper {
    public static Object getStaticProperty(String className, String fieldName) {
        try {
            java.lang.reflect.Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
