/*
 * Wraps a TRUE or FALSE keyword node as a boolean literal. Boolean.parseBoolean ignores case, so
 * "TRUE" and "true" both give true, and toString prints lowercase.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.api.Literal;
import org.antlr.runtime.tree.CommonTree;

public class BooleanLiteral extends Expr 
                            implements Literal {
  private final boolean value;

  public BooleanLiteral(CommonTree tree) {
    assert Boolean.TRUE.toString().equalsIgnoreCase(tree.getText()) 
      || Boolean.FALSE.toString().equalsIgnoreCase(tree.getText());
    this.value = Boolean.parseBoolean(tree.getText());
  }
  
  @Override
  public String toString() {
    return Boolean.toString(value);
  }
}
