/*
 * Static string and encoding helpers: blank and null checks, SHA-1 hex digests, gzip compression
 * to Base64, stack trace capture, and reflective lookups of an Android system property and an
 * Environment directory. The helpers that catch exceptions return a default, an empty string or
 * null instead of throwing. No state is shared between methods.
 */
package com.alipay.util.helper;

import android.os.Environment;
import android.util.Base64;

import com.alipay.util.helper.digest.StringCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class MiscUtils {
    public static String getSystemProperty(String name, String defaultValue) {
        Method get = null;

        try {
            String ann = "android.os.SystemProperties";
            // SystemProperties is reached through reflection, so any failure, including an absent
            // class or method, returns defaultValue.
            Class<?> cl = Class.forName(ann);
            get = cl.getMethod("get", String.class, String.class);
            return (String)get.invoke(null, name, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isBlank(String text) {
        if(text == null) {
            return true;
        } else {
            int len = text.length();
            if(len == 0) {
                return true;
            } else {
                // Null, empty and whitespace-only strings such as " \t" all count as blank.
                for(int i = 0; i < len; ++i) {
                    if(!Character.isWhitespace(text.charAt(i))) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean equalsNullSafe(String left, String right) {
        return left == null?right == null:left.equals(right);
    }

    // Gzip output prefixed with the little-endian character count, URL-safe Base64 encoded.
    public static String compressWithLengthPrefix(String content) {
        String result = "";

        try {
            // The prefix holds content.length(), the UTF-16 char count, not the UTF-8 byte count:
            // "héllo" stores 5 (bytes 05 00 00 00) though it encodes to 6 bytes.
            byte[] lengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(content.length()).array();
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream(content.length());
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteOut);
            gZIPOutputStream.write(content.getBytes("UTF-8"));
            // Closing the gzip stream writes its trailer before byteOut is read; without it the
            // data would be cut short.
            gZIPOutputStream.close();
            byteOut.close();
            byte[] str = new byte[4 + byteOut.toByteArray().length];
            System.arraycopy(lengthBytes, 0, str, 0, 4);
            System.arraycopy(byteOut.toByteArray(), 0, str, 4, byteOut.toByteArray().length);
            // URL_SAFE alone keeps padding and line breaks, unlike the NO_WRAP output of
            // gzipToBase64; a null content fails inside the try and yields "".
            result = Base64.encodeToString(str, Base64.URL_SAFE);
        } catch (Exception e) {
            ;
        }

        return result;
    }

    public static String nullToEmpty(String value) {
        return value == null?"":value;
    }

    public static boolean isAsciiPrintable(String string) {
        // getBytes uses the platform default charset; any byte from 0 to 31, 127, or negative
        // (non-ASCII) makes the result false.
        byte[] bs = string.getBytes();
        boolean isPrintable = true;
        byte[] bytes = bs;
        int count = bs.length;

        for(int index = 0; index < count; ++index) {
            byte b = bytes[index];
            if((b >= 0 && b <= 31 || b >= 127) && isPrintable) {
                isPrintable = false;
            }
        }

        return isPrintable;
    }

    public static String sha1Hex(String content) {
        String result = null;

        try {
            if(!isBlank(content)) {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(content.getBytes("UTF-8"));
                byte[] byteData = digest.digest();
                StringBuilder sb = new StringBuilder();

                for(int i = 0; i < byteData.length; ++i) {
                    // %02x prints a negative Byte as unsigned, so -1 becomes "ff". Blank content
                    // skips hashing and returns null.
                    sb.append(String.format("%02x", Byte.valueOf(byteData[i])));
                }

                result = sb.toString();
            }
        } catch (Exception e) {
            ;
        }

        return result;
    }

    public static String stackTraceToString(Throwable throwable) {
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        throwable.printStackTrace(pw);
        return errors.toString();
    }

    public static String gzipToBase64(String content) {
        if(isBlank(content)) {
            return "";
        } else {
            String out = "";

            try {
                ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes("utf-8"));
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
                byte[] buf = new byte[1024];

                int length1;
                while((length1 = in.read(buf, 0, buf.length)) != -1) {
                    gzipOut.write(buf, 0, length1);
                }

                gzipOut.flush();
                // Closing finishes the gzip trailer before toByteArray; blank input returns ""
                // without compressing.
                gzipOut.close();
                byte[] compressed = byteOut.toByteArray();
                byteOut.flush();
                byteOut.close();
                in.close();
                return new String(Base64.encode(compressed, Base64.NO_WRAP));
            } catch (Exception e) {
                return out;
            }
        }
    }

    public static String lookupOrDefault(Map<String, String> map, String key, String defaultValue) {
        if(map != null) {
            String val = map.get(key);
            // A key mapped to null counts as absent, so defaultValue is kept.
            if(val != null) {
                defaultValue = val;
            }
        }

        return defaultValue;
    }

    // The Environment method is looked up by an encoded name at runtime.
    public static File getEnvironmentDirectory() {
        File ret = null;

        try {
            // StringCodec decodes the literal into the method name, which is invoked as a static
            // no-argument method; any failure leaves null.
            String methodName = new String(StringCodec.decode("Z2V0RXh0ZXJuYWxTdG9yYWdlRGlyZWN0b3J5"));
            Method method = Environment.class.getMethod(methodName, new Class[0]);
            ret = (File)method.invoke(null, new Object[0]);
        } catch (Exception e) {
            ;
        }

        return ret;
    }
}
