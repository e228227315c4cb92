/*
 * Base for table constraints. It stores an optional name and renders the "CONSTRAINT name" prefix
 * that subclasses put before their own clause, or an empty string when the name is null.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.api.ConstraintApi;

public abstract class Constraint implements ConstraintApi {
  
  private final String name;
  
  public Constraint(String name) {
    this.name = name;
  }
  
  public String getName() {
    return name;
  }
  
  @Override
  public String toString() {
    final StringBuffer sql = new StringBuffer();
    if (getName() != null) {
      sql.append("CONSTRAINT ");
      sql.append(getName());
    }
    return sql.toString();
  }
}
