/*
 * Reads a column_expression node into a column name with an optional table and schema. The nesting
 * runs from the column name node, to the table as its first child, to the schema as that node's
 * first child. toString prints the dotted form and leaves out any part that is absent.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.model.ColumnReferenceSpec;
import org.antlr.runtime.tree.CommonTree;

public class ColumnReference extends Expr implements ColumnReferenceSpec {
    private final String name;
    private final String table;
    private final String schema;

    public ColumnReference(CommonTree tree) {
        assert "column_expression".equalsIgnoreCase(tree.getText());
        CommonTree columnName = (CommonTree) tree.getChild(0);
        this.name = columnName.getText();
        if (columnName.getChildCount() > 0) {
            CommonTree objectName = (CommonTree) columnName.getChild(0);
            this.table = objectName.getText();
            // A schema is read only when a table is present, so a schema never appears without a
            // table.
            this.schema = objectName.getChildCount() > 0 ? objectName.getChild(0).getText() : null;
        } else {
            this.table = null;
            this.schema = null;
        }
    }

    public String getName() {
        return name;
    }

    public String getTable() {
        return table;
    }

    public String getSchema() {
        return schema;
    }

    @Override
    public String toString() {
        final StringBuffer s = new StringBuffer();
        // For example, schema s, table t and name c give "s.t.c", and a bare name c gives "c".
        if (getSchema() != null) {
            s.append(getSchema());
            s.append('.');
        }
        if (getTable() != null) {
            s.append(getTable());
            s.append('.');
        }
        s.append(getName());
        return s.toString();
    }
}
