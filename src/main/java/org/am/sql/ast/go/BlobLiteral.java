/*
 * Holds a blob literal as bytes. The constructor decodes the x'..' token text with decodeHex, and
 * toString re-encodes it with encodeHex, which writes lowercase digits.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.api.BlobValue;
import org.antlr.runtime.tree.CommonTree;

public class BlobLiteral extends Expr 
                           implements BlobValue {

  @Override
  public Object toObject() {
    return getValue();
  }
  
  private final byte[] value;
  
  public BlobLiteral(CommonTree tree) {
    assert "blob_literal".equalsIgnoreCase(tree.getText()); 
    value = decodeHex(tree.getChild(0).getText());
  }
  
  public byte[] getValue() {
    return value;
  }
  
  @Override
  public String toString() {
    return encodeHex(value);
  }
  
  // strips the x'...' wrapper and reads the hex digits in pairs
  public static byte[] decodeHex(String hex) {
    // Drops the leading x' (two characters) and the trailing quote, then lowercases so that a
    // single branch per digit covers a to f.
    final String stripped = hex.substring(2, hex.length() - 1).toLowerCase();
    byte[] buff = new byte[stripped.length() / 2];
    for (int i=0;i<buff.length; i++) {
      final char hi = stripped.charAt(i*2);
      final char lo = stripped.charAt(i*2+1);
      // Letters subtract 87 (97 - 10) so that a maps to 10, and digits subtract 48; for x'1F' this
      // gives 1 * 16 + 15 = 31.
      final int hival = (hi >= 'a' ? 97 - 10 : 48);
      final int loval = (lo >= 'a' ? 97 - 10 : 48);
      buff[i] = (byte)((hi - hival ) * 16 + (lo - loval));
    }
    return buff;
  }
  
  public static String encodeHex(byte[] val) {
    final StringBuffer hex = new StringBuffer();
    hex.append("x'");
    for (int i=0; i<val.length;i++) {
      // Masking with 0xff turns the signed byte into a value from 0 to 255, so byte -1 becomes 255
      // and is written as "ff".
      int v = val[i] & 0xff;
      hex.append((char)(v/16 > 9 ? v / 16 + 97 - 10 : v / 16 + 48));
      hex.append((char)(v%16 > 9 ? v % 16 + 97 - 10 : v % 16 + 48));
    }
    hex.append("'");
    return hex.toString();
  }
}
