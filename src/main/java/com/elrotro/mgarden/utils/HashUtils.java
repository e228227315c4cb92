package com.elrotro.mgarden.utils;

import java.security.MessageDigest;

/**
 * Hex-encodes MD5 digests: md5 hashes the string's bytes in the platform default charset and
 * returns 32 lowercase hex characters, or null if hashing throws.
 */
public class HashUtils
{
  public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  public static final String md5(String s)
  {
    try
    {
      byte[] strTemp = s.getBytes();
      MessageDigest mdTemp = MessageDigest.getInstance("MD5");
      mdTemp.update(strTemp);

      byte[] md = mdTemp.digest();
      return new String(toHexString(md));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }return null;
  }

  public static char[] toHexString(byte[] b)
  {
    // Two characters per byte, high nibble first; for example, the byte 0xA7 gives 'a' then '7'.
    char[] buf = new char[b.length << 1];
    int i = 0; for (int j = 0; i < b.length; i++) {
      // Masking with 0xF0 before the shift drops the sign extension of negative bytes, keeping the
      // index in 0 to 15.
      buf[(j++)] = HEX_DIGITS[((b[i] & 0xF0) >>> 4)];
      buf[(j++)] = HEX_DIGITS[(b[i] & 0xF)];
    }
    return buf;
  }
}
