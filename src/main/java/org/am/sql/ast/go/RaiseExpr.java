/*
 * Builds a RAISE expression from a node whose first child names the raise type, resolved via
 * RaiseType.fromText, and whose optional second child is the message.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.api.Raise;
import org.am.sql.parser.api.Raise.RaiseType;
import org.antlr.runtime.tree.CommonTree;

public class RaiseExpr extends Expr 
                       implements Raise {
  private final RaiseType type;
  private final String message;
  
  public RaiseExpr(CommonTree tree) {
    assert "raise".equalsIgnoreCase(tree.getText());
    
    this.type = RaiseType.fromText(tree.getChild(0).getText());
    // The message is kept as raw token text without being parsed; when there is no second child it
    // stays null and toString leaves out the comma.
    if (tree.getChildCount() > 1) {
      this.message = tree.getChild(1).getText();
    } else {
      this.message = null;
    }
    
  }
  
  public RaiseType getType() {
    return type;
  }
  
  public String getMessage() {
    return message;
  }
  
  @Override
  public String toString() {
    // Renders RAISE (type) or RAISE (type, message), with a comma before the message.
    final StringBuffer sql = new StringBuffer();
    sql.append("RAISE (");
    sql.append(getType());
    if (getMessage() != null) {
      sql.append(", ");
      sql.append(getMessage());
    }
    return sql.append(')').toString();
  }
}
