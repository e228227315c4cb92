/*
 * Builds a BETWEEN node from a parse tree whose children are an optional NOT marker followed by
 * the operand, the lower bound and the upper bound. Each of the three is turned into an Expression
 * by the inherited parse, and toString renders the node back as SQL text.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.SqlException;
import org.am.sql.parser.api.Between;
import org.am.sql.parser.api.Expression;
import org.antlr.runtime.tree.CommonTree;

public class BetweenExpr extends Expr 
                         implements Between {
  private final boolean negated;
  private final Expression operand;
  private final Expression lower;
  private final Expression upper;
  
  public BetweenExpr(CommonTree tree) throws SqlException {
    assert "between".equalsIgnoreCase(tree.getText());
    // When the first child is NOT, every later child sits one position further on, so index
    // becomes 1 instead of 0 and the parses read children index, index+1 and index+2.
    final int index;
    if ("not".equalsIgnoreCase(((CommonTree)tree.getChild(0)).getText())) {
      negated = true;
      final CommonTree operandTree = (CommonTree)tree.getChild(1);
      index = 1;
    } else {
      negated = false;
      index = 0;
    }
    operand = parse((CommonTree)tree.getChild(index));
    lower = parse((CommonTree)tree.getChild(index+1));
    upper = parse((CommonTree)tree.getChild(index+2));
  }
  
  public Expression getOperand() {
    return operand;
  }
  
  public boolean isNegated() {
    return negated;
  }
  
  public Expression getLower() {
    return lower;
  }
  
  public Expression getUpper() {
    return upper;
  }
  
  /**
   * With operand x, bounds 1 and 5 and the negation set, this prints "x NOT BETWEEN 1 AND 5".
   */
  @Override
  public String toString() {
    final StringBuffer sql = new StringBuffer();
    sql.append(getOperand());
    if (isNegated()) {
      sql.append(" NOT");
    }
    sql.append(" BETWEEN ");
    sql.append(getLower());
    sql.append(" AND ");
    sql.append(getUpper());
    return sql.toString();
  }
}
