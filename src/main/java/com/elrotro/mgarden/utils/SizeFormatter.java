package com.elrotro.mgarden.utils;

import java.util.Locale;

/** Byte counts as people read them: 512B, 1.5KB, 23.4MB, 1.2GB. */
public class SizeFormatter {

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
