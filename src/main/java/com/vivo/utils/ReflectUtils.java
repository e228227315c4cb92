package com.vivo.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    /**
     * @param className
     * @return The Class object,or null if class is not found.
     */
    public static Class getClass(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            VLog.d(TAG, className + "is not found!");
        }
        return clazz;
    }

    public static boolean isClassExist(String className) {
        boolean result = false;
        try {
            Class.forName(className);
            result = true;

        } catch (ClassNotFoundException e) {
            VLog.d(TAG, className + "is not found!");
        }
        return result;
    }

    /**
     * @return The Method object, or null if method is not found.
     */
    public static Method getMethod(Class methodClass, String methodName, Class[] parameterTypes) {
        Method method = null;
        try {
            method = methodClass.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            VLog.d(TAG, e.toString());
            try {
                method = methodClass.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e1) {
                VLog.d(TAG, e1.toString());
            }
        }
        return method;
    }

    /**
     * @return The method invocation result, or null if the invocation failed.
     */
    public static Object invokeMethod(Object object, Method method, Object... args) {
        Object ret = null;
        try {
            method.setAccessible(true);
            ret = method.invoke(object, args);
        } catch (IllegalAccessException e1) {
            VLog.d(TAG, e1.toString());
        } catch (IllegalArgumentException e2) {
            VLog.d(TAG, e2.toString());
        } catch (InvocationTargetException e3) {
            VLog.d(TAG, e3.toString());
        }
        return ret;
    }

    /**
     * @param obj
     * @param fieldName
     * @return The field value, or null if field is not found.
     */
    public static Object getFieldValue(Class fieldClass, Object obj, String fieldName) {
        Object field = null;
        try {
            Field f;
            try {
                f = fieldClass.getField(fieldName);
            } catch (NoSuchFieldException e) {
                // not a public field, fall back to the declared ones
                f = fieldClass.getDeclaredField(fieldName);
            }
            f.setAccessible(true);
            field = f.get(obj);
        } catch (NoSuchFieldException e) {
            VLog.d(TAG, e.toString());
        } catch (IllegalAccessException e) {
            VLog.d(TAG, e.toString());
        } catch (IllegalArgumentException e1) {
            VLog.d(TAG, e1.toString());
        }
        return field;
    }

}
