/*
 * Shared base for column constraints, holding the owning column definition and an optional
 * constraint name.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.model.Constraint;

public abstract class ConstraintBase implements Constraint {
    private final ColumnDefinition table;
    private final String name;

    public ConstraintBase(ColumnDefinition table, String name) {
        this.table = table;
        this.name = name;
    }

    public ColumnDefinition getTable() {
        return table;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        // An unnamed constraint renders as the empty string; DefaultConstraint tests that length
        // to decide whether a space is needed.
        if (getName() != null) {
            s.append("CONSTRAINT ");
            s.append(getName());
        }
        return s.toString();
    }

}
