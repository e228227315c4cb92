/*
 * Builds a column definition from a parse tree node whose text is the column name. Child 0 holds
 * the column constraints and an optional child 1 holds the type. Each constraint subtree becomes a
 * matching constraint object, chosen by the text of its first child, and all are kept in an
 * unmodifiable list. The type, when present, is parsed into a DataType whose words feed getSqlType
 * and isInteger. The ordinal is not read from the tree and stays 0 until setOrdinal is called.
 */
package org.am.sql.ast.go;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.am.sql.parser.SqlException;
import org.am.sql.parser.ast.util.ColumnNames;
import org.am.sql.parser.model.Collation;
import org.am.sql.parser.model.Constraint;
import org.am.sql.parser.model.DataTypeSpec;
import org.am.sql.parser.model.SqlType;
import org.antlr.runtime.tree.CommonTree;

public class ColumnDefinition implements Collation {
    /**
     * Not assigned by the constructor; callers supply it through setOrdinal.
     */
    private int ordinal;
    private final String name;
    private final String qualifier;
    private final List<Constraint> constraints;
    private final DataTypeSpec dataType;

    public ColumnDefinition(CommonTree tree) throws SqlException {
        name = tree.getText();
        qualifier = ColumnNames.getQualifier(tree);

        // Child 0 must be the "constraints" node; the asserts check this only when assertions are
        // enabled.
        CommonTree cons = (CommonTree) tree.getChild(0);
        assert "constraints".equalsIgnoreCase(cons.getText());

        List constraints = new ArrayList<>();
        for (int i = 0; i < cons.getChildCount(); i++) {
            CommonTree constraint = (CommonTree) cons.getChild(i);
            assert "column_constraint".equalsIgnoreCase(constraint.getText());
            // Each column_constraint node carries its kind as its first child and, if it has a
            // second child, the constraint's name; otherwise the name stays null.
            CommonTree def = (CommonTree) constraint.getChild(0);
            String kind = def.getText();
            String constraintName = null;
            if (constraint.getChildCount() > 1) {
                constraintName = constraint.getChild(1).getText();
            }
            // Kinds are matched without regard to case; an unrecognised kind trips the assert when
            // assertions are enabled and otherwise adds nothing.
            if ("primary".equalsIgnoreCase(kind)) {
                constraints.add(new PrimaryKeyConstraint(this, constraintName, def));
            } else if ("not_null".equalsIgnoreCase(kind)) {
                constraints.add(new NotNullConstraint(this, constraintName, def));
            } else if ("unique".equalsIgnoreCase(kind)) {
                constraints.add(new UniqueConstraint(this, constraintName, def));
            } else if ("check".equalsIgnoreCase(kind)) {
                constraints.add(new CheckConstraint2(this, constraintName, def));
            } else if ("default".equalsIgnoreCase(kind)) {
                constraints.add(new DefaultConstraint(this, constraintName, def));
            } else if ("collate".equalsIgnoreCase(kind)) {
                constraints.add(new CollateConstraint(this, constraintName, def));
            } else if ("references".equalsIgnoreCase(kind)) {
                // Unlike the other kinds, a references constraint gets no link back to this
                // column, only its name and subtree.
                constraints.add(new NamedReferenceConstraint(constraintName, def));
            } else if ("is_null".equalsIgnoreCase(kind)) {
                constraints.add(new IsNullConstraint(this, constraintName, def));
            } else {
                assert false;
            }
        }
        this.constraints = Collections.unmodifiableList(constraints);
        // The type is optional; without it dataType stays null and getSqlType passes null to
        // SqlType.of.
        if (tree.getChildCount() > 1) {
            CommonTree type = (CommonTree) tree.getChild(1);
            assert "type".equalsIgnoreCase(type.getText());
            dataType = new DataType(type);
        } else {
            dataType = null;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public String getQualifier() {
        return qualifier;
    }

    public DataTypeSpec getDataType() {
        return dataType;
    }

    @Override
    public SqlType getSqlType() {
        final SqlType sqlType;
        DataTypeSpec dataTypeSpec = getDataType();
        if (dataTypeSpec == null) {
            sqlType = SqlType.of(null);
        } else {
            List<String> args = dataTypeSpec.getArgs();
            // A single word is passed as is. For example, args [DOUBLE, PRECISION] give "DOUBLE
            // PRECISION " with a trailing space, and an empty args list takes the joining branch
            // and yields an empty string.
            if (args.size() == 1) {
                sqlType = SqlType.of(args.get(0));
            } else {
                // multi-word type names are joined, each word followed by a space
                String s = "";
                for (String arg : getDataType().getArgs()) {
                    s += arg + " ";
                }
                sqlType = SqlType.of(s);
            }
        }
        return sqlType;
    }

    @Override
    public boolean isInteger() {
        // Both checks must pass: the mapped type must be INTEGER and the first type word must read
        // INTEGER in any case. So if SqlType.of maps some other word to INTEGER, this still
        // returns false.
        if (getSqlType() != SqlType.INTEGER) {
            return false;
        }
        final DataTypeSpec dataTypeSpec = getDataType();
        return dataTypeSpec != null
                && dataTypeSpec.getArgs() != null
                && dataTypeSpec.getArgs().size() != 0
                && ("INTEGER".equals(dataTypeSpec.getArgs().get(0).toUpperCase()));
    }

    @Override
    public List<Constraint> getConstraints() {
        return constraints;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        // Starts with the qualifier rather than the name, then adds the type and each constraint,
        // each preceded by a single space.
        s.append(getQualifier());
        if (getDataType() != null) {
            s.append(' ');
            s.append(getDataType());
        }
        for (int i = 0; i < getConstraints().size(); i++) {
            s.append(' ');
            s.append(getConstraints().get(i));
        }
        return s.toString();
    }

    @Override
    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }
}
