/*
 * A column default constraint whose value is parsed by Expr.parse from the first child of the
 * default node. toString writes any constraint name first, then DEFAULT and the value: bare for a
 * literal, in parentheses for any other expression.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.SqlException;
import org.am.sql.parser.model.DefaultSpec;
import org.am.sql.parser.model.Expression;
import org.am.sql.parser.model.Literal;
import org.antlr.runtime.tree.CommonTree;

public class DefaultConstraint extends ConstraintBase implements DefaultSpec {
    private final Expression defaultValue;

    public DefaultConstraint(ColumnDefinition table, String name, CommonTree def) throws SqlException {
        super(table, name);
        assert "default".equalsIgnoreCase(def.getText());
        defaultValue = Expr.parse((CommonTree) def.getChild(0));
    }

    @Override
    public Expression getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(super.toString());
        // The base string is empty when there is no name, so the space follows only a name; for
        // example, name d and a literal value give "CONSTRAINT d DEFAULT " followed by that
        // literal.
        if (s.length() > 0) {
            s.append(' ');
        }
        s.append("DEFAULT ");
        Expression defaultValue = getDefaultValue();
        if (defaultValue instanceof Literal) {
            s.append(defaultValue);
        } else {
            s.append("(");
            s.append(defaultValue);
            s.append(")");
        }
        return s.toString();
    }
}
