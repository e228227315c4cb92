/*
 * Works out the device OS version as a float from system properties, which are read by reflection
 * on android.os.SystemProperties. The parsed value is cached in a static field so later checks
 * skip the lookup. isAtLeastOs3 and isOs251 both go through getOsVersion, and setOsVersion can
 * overwrite the cache beforehand.
 */
package com.vivo.frameworksupportLib.version;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemVersion {
    /**
     * -1 means the version is not yet known, and any value at or below zero makes getOsVersion
     * read the properties again.
     */
    private static float osVersion = -1.0f;

    public static boolean isAtLeastOs3() {
        // A missing or unparsable version leaves -1, so this returns false.
        return getOsVersion() >= 3.0f;
    }

    public static boolean isOs251() {
        return getOsVersion() == 2.51f;
    }

    public static float getOsVersion() {
        if (osVersion > 0.0f) {
            return osVersion;
        }
        String systemOsVersionName = getSystemProperty("ro.vivo.os.version", null);
        String systemOsBuildVersionName = getSystemProperty("ro.vivo.os.build.display.id", null);
        if (!TextUtils.isEmpty(systemOsVersionName)) {
            // 2.5.1 is reported as "2.5" and only told apart by the build display id
            if ("2.5".equals(systemOsVersionName) && !TextUtils.isEmpty(systemOsBuildVersionName) && systemOsBuildVersionName.endsWith("2.5.1")) {
                // This result is returned without being stored, so every call on such a device
                // rereads both properties.
                return 2.51f;
            }
            // A parse failure is ignored, and the field keeps its previous value.
            try {
                osVersion = Float.parseFloat(systemOsVersionName);
            } catch (Exception e) {
            }
        }
        return osVersion;
    }

    public static void setOsVersion(float version) {
        osVersion = version;
    }

    // Reads a system property through the hidden android.os.SystemProperties class
    private static String getSystemProperty(String key, String def) {
        Class<?> cls;
        try {
            cls = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            e.printStackTrace();
            cls = null;
        }
        String result;
        try {
            if (cls == null) {
                // Each failure yields "", which the caller's TextUtils.isEmpty treats the same as
                // a missing property.
                result = "";
            } else {
                Method get = cls.getDeclaredMethod("get", String.class, String.class);
                result = (String) get.invoke(null, key, def);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            result = "";
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            result = "";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            result = "";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
