/*
 * Builds a CHECK constraint by parsing the node's single child into an Expression, while
 * Constraint handles the optional constraint name.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.SqlException;
import org.am.sql.parser.api.CheckApi;
import org.am.sql.parser.api.Expression;
import org.antlr.runtime.tree.CommonTree;

public class CheckConstraint extends Constraint 
                             implements CheckApi {
  private final Expression expression;
  
  public CheckConstraint(final String name, final CommonTree tree) 
                                                   throws SqlException {
    super(name);
    assert "check".equalsIgnoreCase(tree.getText());
    expression = Expr.parse((CommonTree)tree.getChild(0));
  }
  
  public Expression getExpression() {
    return expression;
  }
  
  @Override
  public String toString() {
    // The base class returns an empty string for an unnamed constraint, so the space is added only
    // after a name. Name ck gives "CONSTRAINT ck CHECK (x > 0)", and no name gives "CHECK (x >
    // 0)".
    final StringBuffer sql = new StringBuffer();
    sql.append(super.toString());
    if (sql.length() > 0) sql.append(' ');
    sql.append("CHECK (");
    sql.append(getExpression());
    sql.append(")");
    return sql.toString();
  }
}
