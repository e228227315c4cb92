/*
 * Reads a setting from Java system properties, falling back to the file named by the key under the
 * relative .SystemConfig directory via LocalFileReader.readFile.
 */
package com.alipay.report.storage;

import java.io.File;

import com.alipay.util.helper.MiscUtils;

public final class SystemPropertyReader {

    /**
     * 从系统属性中读取配置，读不到时从.SystemConfig下的同名文件读取
     */
    public static String getProperty(final String key) {
        String value = "";

        // If getProperty throws, as it does for a null or empty key, value stays empty and the
        // file fallback runs.
        try {
            value = System.getProperty(key);
        } catch (final Throwable t) {
        }

        if (MiscUtils.isBlank(value)) {
            final String defaultVal = LocalFileReader.readFile(".SystemConfig"
                    + File.separator + key);
            value = defaultVal;
        }

        return value;
    }
}
