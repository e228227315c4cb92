/*
 * Builds an IS NULL or IS NOT NULL test from an "isnull" or "notnull" node whose one child is the
 * operand.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.SqlException;
import org.am.sql.parser.api.Expression;
import org.am.sql.parser.api.NullCheck;
import org.antlr.runtime.tree.CommonTree;

public class NullTest extends Expr implements NullCheck {
  
  private final Expression operand;
  private final boolean notNull;
  
  public NullTest(CommonTree tree) throws SqlException {
    // Any text other than "notnull" yields false here; only the assert, when enabled, rejects text
    // that is not "isnull" either.
    this.notNull = "notnull".equalsIgnoreCase(tree.getText());
    assert notNull ||  "isnull".equalsIgnoreCase(tree.getText());
    this.operand = parse((CommonTree)tree.getChild(0));
  }
  
  public Expression getOperand() {
    return operand;
  }
  
  /**
   * Operand x under a "notnull" node prints "x IS NOT NULL".
   */
  @Override
  public String toString() {
    return new StringBuilder()
      .append(getOperand().toString())
      .append(notNull ? " IS NOT NULL" : " IS NULL").toString();
  }
}
