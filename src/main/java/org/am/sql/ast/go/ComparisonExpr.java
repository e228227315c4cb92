package org.am.sql.ast.go;

import org.am.sql.parser.SqlException;
import org.am.sql.parser.api.Comparison;
import org.am.sql.parser.api.Comparison.Operator;
import org.am.sql.parser.api.Expression;
import org.antlr.runtime.tree.CommonTree;

public class ComparisonExpr extends Expr implements Comparison {
  private final Operator operator;
  private final Expression left;
  private final Expression right;
  
  public ComparisonExpr(CommonTree tree) throws SqlException {
    // The operator comes from the node text, and the assert below expects it to map to a known
    // operator.
    this.operator = Operator.fromText(tree.getText());
    assert operator != null;
    // for = and <> the operands are taken in child order
    if (this.operator == Operator.EQUALS || this.operator == Operator.NOT_EQUALS) {
      left = parse((CommonTree)tree.getChild(0));
      right = parse((CommonTree)tree.getChild(1));
    } else {
      left = parse((CommonTree)tree.getChild(0));
      right = parse((CommonTree)tree.getChild(1));
    }
  }
  
  public Expression getLeft() {
    return left;
  }
  
  public Expression getRight() {
    return right;
  }
  
  @Override
  public String toString() {
    // Separates left, operator and right with single spaces. For = and <> the left side printed is
    // the tree's first child.
    return new StringBuffer()
      .append(getLeft())
      .append(' ')
      .append(operator)
      .append(' ')
      .append(getRight())
      .toString();
  }
}
