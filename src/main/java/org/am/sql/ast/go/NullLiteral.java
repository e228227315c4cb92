/*
 * Represents the SQL NULL literal; the node carries no data, so the constructor only checks the
 * node text and toString always gives "NULL".
 */
package org.am.sql.ast.go;

import org.am.sql.parser.api.Literal;
import org.antlr.runtime.tree.CommonTree;

public class NullLiteral extends Expr 
                         implements Literal {
  
  public NullLiteral(CommonTree tree) {
    assert "null".equalsIgnoreCase(tree.getText());
  }
  
  @Override
  public String toString() {
    return "NULL";
  }
}
