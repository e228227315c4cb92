/*
 * A constraint that carries a string value, which stays null until the package-private setValue
 * assigns it.
 */
package org.am.sql.ast.go;

public class ValueConstraint extends ConstraintBase {
    private String value;

    public ValueConstraint(ColumnDefinition table, String name) {
        super(table, name);
    }

    public String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }
}
