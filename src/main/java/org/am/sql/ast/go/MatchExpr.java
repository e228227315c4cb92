/*
 * Keeps the raw, unparsed text of a MATCH node's first child and prints it after the MATCH
 * keyword; unlike its neighbours, this class does not extend Expr.
 */
package org.am.sql.ast.go;

import org.antlr.runtime.tree.CommonTree;

public class MatchExpr {
  private final String text;

  public MatchExpr(CommonTree tree) {
    assert "match".equalsIgnoreCase(tree.getText());
    text = tree.getChild(0).getText();
  }
  
  public String getText() {
    return text;  
  }
  
  @Override
  public String toString() {
    return "MATCH " + getText();
  }
}
