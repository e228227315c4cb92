/*
 * Holds a string literal: unquote strips the surrounding quotes from the token text at
 * construction, and quote puts them back in toString.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.api.Value;
import org.antlr.runtime.tree.CommonTree;

public class StringLiteral extends Expr 
                           implements Value {

  @Override
  public Object toObject() {
    return getValue();
  }
  
  private final String value;
  
  public StringLiteral(CommonTree tree) {
    assert "string_literal".equalsIgnoreCase(tree.getText()); 
    value = unquote(tree.getChild(0).getText());
  }
  
  public String getValue() {
    return value;
  }
  
  @Override
  public String toString() {
    return quote(value);
  }
  
  /**
   * Removes only the first and last characters, so "'abc'" gives "abc" and quote then returns
   * "'abc'"; quote characters inside the text are left as they are in both directions.
   */
  public static String unquote(String val) {
    return val.substring(1, val.length() - 1);
  }
  
  public static String quote(String val) {
    return '\'' + val + '\'';
  }
}
