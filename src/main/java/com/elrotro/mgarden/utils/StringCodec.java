package com.elrotro.mgarden.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Round-trips strings through gzip and a text encoding. compress writes the UTF-8 bytes of the
 * string into a gzip stream and turns the compressed bytes into text with ByteCodec's encoder.
 * decompress decodes that text with the matching decoder, inflates it and rebuilds the UTF-8
 * string. Output from compress is the expected input of decompress.
 */
public class StringCodec
{
  public static String compress(String str) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    GZIPOutputStream gzip = null;
    String string1 = str;
    // Null is treated as empty, so compress(null) followed by decompress gives "".
    if (null == string1) {
      string1 = "";
    }
    try {
      gzip = new GZIPOutputStream(out);
      gzip.write(string1.getBytes("utf-8"));
      gzip.flush();
      // Closing here writes the gzip trailer before out is read; closing again in the finally
      // block has no further effect.
      gzip.close();
    }
    finally {
      if (null != gzip) {
        try {
          gzip.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (null != out) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Reads the buffer only after the gzip stream is closed, so the trailer is included.
    return ByteCodec.getEncoder().encode(out.toByteArray());
  }

  public static String decompress(String str) throws IOException {
    // Data that is not gzip makes the GZIPInputStream constructor below throw an IOException,
    // which propagates after the finally block runs.
    ByteArrayInputStream in = new ByteArrayInputStream(ByteCodec.getDecoder().decode(str));
    byte[] buf = new byte[4096];
    StringBuilder result = new StringBuilder();
    GZIPInputStream gzip = null;
    try {
      gzip = new GZIPInputStream(in);
      // collect all bytes first so multi-byte characters are not split between reads
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      int n;
      // read returns -1 only at the end of the stream; a count of 0 just loops again.
      while (-1 != (n = gzip.read(buf)))
        bytes.write(buf, 0, n);
      result.append(new String(bytes.toByteArray(), "utf-8"));
    }
    finally {
      if (null != gzip) {
        try {
          gzip.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (null != in) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result.toString();
  }
}
