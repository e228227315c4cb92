/*
 * Describes one ordering term. The node's own text is kept verbatim as the expression, its
 * children add an optional collation and sort direction, and a nulls setting is supplied after
 * construction. toString prints the expression, the COLLATE clause and the direction, but not the
 * nulls setting.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.api.Collation;
import org.am.sql.parser.api.ConstraintSpec;
import org.am.sql.parser.api.SortDirection;
import org.antlr.runtime.tree.CommonTree;

public class OrderingTerm  implements ConstraintSpec {
  /**
   * Unlike the other fields, this one is not final because setNulls fills it; it stays null until
   * that call.
   */
  private Collation nulls;
  
  private final String expression;
  private final String collation;
  private final SortDirection direction;
  
  public OrderingTerm(CommonTree tree) {
    this.expression = tree.getText();
    String collation = null;
    SortDirection sortDirection = null;
    // Later modifiers overwrite earlier ones, so children ASC then DESC end with DESC. A child
    // matching none of the three keywords trips the assert when assertions are on and is otherwise
    // ignored.
    for (int i=0;i<tree.getChildCount();i++) {
      final CommonTree type = (CommonTree)tree.getChild(i);
      if ("collate".equalsIgnoreCase(type.getText())) {
        collation = type.getChild(0).getText();
      } else if ("asc".equalsIgnoreCase(type.getText())) {
        sortDirection = SortDirection.ASC;
      } else if ("desc".equalsIgnoreCase(type.getText())) {
        sortDirection = SortDirection.DESC;
      } else {
        assert false;
      }
    }
    this.collation = collation;
    this.direction = sortDirection;
  }
  
  @Override
  public String getExpression() {
    return expression;
  }
  
  public String getCollation() {
    return collation;
  }
  
  @Override
  public SortDirection getDirection() {
    return direction;
  }
  
  @Override
  public String toString() {
    StringBuffer sql = new StringBuffer();
    sql.append(getExpression());
    if (getCollation() != null) {
      sql.append(" COLLATE ");
      sql.append(getCollation());
    }
    // A null direction prints nothing, so "name COLLATE nocase" gains a space and the direction's
    // string form only when one was given.
    if (getDirection()  != null){
      sql.append(' ');
      sql.append(getDirection());
    }
    return sql.toString();
  }
  
  public void setNulls(Collation nulls) {
    this.nulls = nulls;
  }
  
  @Override
  public Collation getNulls() {
    return nulls;
  }
}
