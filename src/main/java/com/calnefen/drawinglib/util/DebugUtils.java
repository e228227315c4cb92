/*
 * Debugging helpers: hex dumps, writing text to files under a debug folder on external storage,
 * timestamp formatting and an API-level check.
 */
package com.calnefen.drawinglib.util;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class DebugUtils {

    private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] array) {
        final StringBuilder sb = new StringBuilder(array.length * 2);
        for (byte b : array) {
            // The shift and mask take the high nibble even for negative bytes, e.g. (byte) 0xA5
            // gives "A5".
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Computed once, when the class loads, from the external storage directory at that time.
     */
    private static final String DEBUG_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "Calnefen"
            + File.separator + "debug" + File.separator;

    /**
     * Replaces any existing contents rather than appending, and writes in the platform default
     * charset. The path is returned even if writing failed; the error is only printed.
     */
    public static String writeFile(String data, String subDir, String debugFileName) {
        ensureDirectory(new File(DEBUG_DIR));
        File file = new File(DEBUG_DIR + subDir + File.separator + debugFileName);

        FileOutputStream outStream = null;
        BufferedWriter writer = null;

        try {
            if (!file.exists()) {
                // subDir may name a folder that does not exist yet, so the parent folders are
                // created before the file.
                File parentFile = new File(file.getParent());
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
            }

            outStream = new FileOutputStream(file);
            writer = new BufferedWriter(new OutputStreamWriter(outStream));
            writer.write(data);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != writer) {
                    writer.close();
                }
                if (null != outStream) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file.getAbsolutePath();
    }

    public static boolean ensureDirectory(File dest) {
        if (dest == null) {
            return false;
        }
        if (dest.exists()) {
            // An existing plain file at this path counts as failure.
            return dest.isDirectory();
        }
        return dest.mkdirs();
    }

    public static String formatTimestamp(long timestamp) {
        long t = 0 + timestamp;
        // Two-digit year and a 24-hour clock in the default time zone; a new formatter is made on
        // every call, so concurrent callers never share one.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        return format.format(new Date(t));
    }

    /**
     * Android 21及之后
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

}
