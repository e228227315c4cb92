/*
 * Holds the integer literal node's child text as a long. Long.parseLong throws
 * NumberFormatException for text outside the long range, and getValue and toObject return the
 * value boxed.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.api.IntegerValue;
import org.antlr.runtime.tree.CommonTree;

public class IntegerLiteral extends Expr implements IntegerValue {

  @Override
  public Object toObject() {
    return getValue();
  }

  private final long value;
  
  public IntegerLiteral(CommonTree tree) {
    assert "integer_literal".equalsIgnoreCase(tree.getText());
    this.value = Long.parseLong(tree.getChild(0).getText());
  }
  
  public Long getValue() {
    return value;
  }
  
  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
