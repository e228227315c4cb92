/*
 * Hashes a string with MD5 and returns the digest as lowercase hexadecimal; encode32 yields all 32
 * digits.
 */
package com.evmerel.account.base;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

  private final static byte RESULT_32 = 32;

  public MD5() {
  }

  public static String encode32(String text) {
    return encodeText(text, RESULT_32);
  }

  private static String encodeText(String text, byte type) {
    byte[] result = null;
    try {
      result = getBytes(text);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return encode(result, type);
  }

  private static String encode(byte[] hash, byte type) {
    String result = encode(hash);
    if (RESULT_32 != type) {
      result = result.substring(8, 24);
    }
    return result;
  }

  /**
   * Turns each byte into two hex digits: a signed byte is shifted into 0 to 255 and values below
   * 16 get a leading zero, so -1 gives ff and 10 gives 0a.
   */
  private static String encode(byte[] hash) {
    StringBuffer hex = new StringBuffer();
    for (int i = 0; i < hash.length; i++) {
      int b = hash[i];
      if (b < 0) {
        b += 256;
      }
      if (b < 16) {
        hex.append("0");
      }
      hex.append(Integer.toHexString(b));
    }
    return hex.toString();
  }

  private static byte[] getBytes(String text) throws NoSuchAlgorithmException {
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    // Hashes the bytes from the platform default charset, so non-ASCII text can hash differently
    // between platforms.
    md5.update(text.getBytes());
    return md5.digest();
  }


}
