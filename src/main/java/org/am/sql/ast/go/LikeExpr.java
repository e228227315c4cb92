/*
 * Builds a LIKE-style predicate whose operator comes from the node's own text via
 * LikeOperator.fromText. The constructor parses the operand and pattern from the first two
 * children, then scans the rest for a NOT marker and an escape expression. toString writes the
 * parts back in SQL order.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.SqlException;
import org.am.sql.parser.api.Expression;
import org.am.sql.parser.api.Like;
import org.am.sql.parser.api.Like.LikeOperator;
import org.antlr.runtime.tree.CommonTree;

public class LikeExpr extends Expr 
                      implements Like {
  private final LikeOperator operator;
  private final Expression pattern;
  private final boolean negated;
  private final Expression operand;
  private final Expression escape;
  
  public LikeExpr(CommonTree tree) throws SqlException {
    this.operator = LikeOperator.fromText(tree.getText());
    assert operator != null;
    Expression esc = null;
    // The first child is the operand and the second the pattern. Later children may be a NOT
    // marker, an ESCAPE node wrapping its expression, or a bare expression taken as the escape.
    final Expression expr = parse((CommonTree)tree.getChild(0));
    pattern = parse((CommonTree)tree.getChild(1));
    boolean neg = false;
    // A repeated escape child overwrites the earlier one, and NOT only ever sets the flag to true,
    // never back to false.
    for (int i=2;i<tree.getChildCount();i++) {
      final CommonTree child = (CommonTree)tree.getChild(i);
      if ("not".equalsIgnoreCase(child.getText())) {
        neg = true;
      } else 
      if ("escape".equalsIgnoreCase(child.getText())) {
        esc = parse((CommonTree)child.getChild(0));
      } else {
        // Any child that is neither NOT nor ESCAPE is parsed whole as the escape expression.
        esc = parse((CommonTree)child);
      }
    }
    this.negated = neg;
    this.escape = esc;
    this.operand = expr;
    assert operand != null;
    
  }
  
  public Expression getOperand() {
    return operand;
  }
  
  public LikeOperator getOperator() {
    return operator;
  }
  
  public boolean isNegated() {
    return negated;
  }
  
  public Expression getPattern() {
    return pattern;
  }
  
  public Expression getEscape() {
    return escape;
  }
  
  /**
   * NOT goes between the operand and the operator, as in "name NOT LIKE 'a%' ESCAPE '!'", and the
   * ESCAPE clause appears only when an escape was found.
   */
  @Override
  public String toString() {
    final StringBuffer sql = new StringBuffer();
    sql.append(getOperand());
    if (isNegated()) {
      sql.append(" NOT");
    }
    sql.append(' ');
    sql.append(getOperator());
    sql.append(' ');
    sql.append(getPattern());
    if (getEscape() != null) {
      sql.append(" ESCAPE ");
      sql.append(getEscape());
    }
    return sql.toString();
  }
}
