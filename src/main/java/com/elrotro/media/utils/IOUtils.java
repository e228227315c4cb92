package com.elrotro.media.utils;

import java.io.Closeable;

public class IOUtils {

    /**
     * Closes without throwing; null is ignored. Cursors are Closeable too.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
}
