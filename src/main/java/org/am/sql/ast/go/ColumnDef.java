/*
 * Holds a column's name, owning table and ordinal, all fixed at construction, plus a position that
 * is set separately and defaults to zero. It reports itself as never virtual, always valid, with
 * no constraints and no comment. Its text form is "ordinal/position: name ON table".
 */
package org.am.sql.ast.go;

import java.util.Collections;
import java.util.List;

import org.am.sql.parser.model.ColumnSpec;
import org.am.sql.parser.model.ConstraintSpec;

public class ColumnDef implements ColumnSpec {
    /**
     * Stays 0 until setPosition is called, and toString prints it either way.
     */
    private long position;
    private String name;
    private String table;
    private int ordinal;

    public ColumnDef(String name, String table, int ordinal) {
        this.name = name;
        this.table = table;
        this.ordinal = ordinal;
    }


    protected void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    protected void setTable(String table) {
        this.table = table;
    }

    @Override
    public String getTable() {
        return table;
    }

    @Override
    public boolean isVirtual() {
        return false;
    }

    @Override
    public List<ConstraintSpec> getConstraints() {
        // Returns the shared immutable empty list, so callers cannot add constraints through it.
        return Collections.emptyList();
    }

    public int getOrdinal() {
        return ordinal;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getComment() {
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        // For example, ordinal 2, position 0, name id and table users give "2/0: id ON users".
        return new StringBuffer()
                .append(getOrdinal())
                .append("/")
                .append(getPosition())
                .append(": ")
                .append(getName())
                .append(" ON ")
                .append(getTable())
                .toString();
    }
}
