/*
 * Helpers for particle data files: loadMap hands a file to ObjectMapReader, and gunzip inflates a
 * gzip byte array in memory.
 */
package com.elrotro.mgarden.utils.particle;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtils2 {
    public static ObjectMap<String, Object> loadMap(FileHandle file) {
        return new ObjectMapReader().read(file);
    }

    /**
     * Reads 1024-byte chunks until read returns -1 and collects them in memory. If the data is not
     * valid gzip or reading fails, it prints the stack trace and returns null.
     */
    public static byte[] gunzip(byte[] data) {
        ByteArrayInputStream bytein = new ByteArrayInputStream(data);
        ByteArrayOutputStream byteout = new ByteArrayOutputStream();
        byte[] ret = null;
        try {
            GZIPInputStream gzin = new GZIPInputStream(bytein);
            byte[] buf = new byte[1024];
            int num;
            while ((num = gzin.read(buf, 0, buf.length)) != -1) {
                byteout.write(buf, 0, num);
            }
            gzin.close();
            ret = byteout.toByteArray();
            byteout.flush();
            byteout.close();
            bytein.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
