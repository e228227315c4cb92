/*
 * Represents a CHECK constraint tied to a column definition. The super constructor stores the
 * owning column and the optional constraint name. The CHECK node's first child is parsed into the
 * checked expression.
 */
package org.am.sql.ast.go;

import org.dbengine.sql.core.SqlException;
import org.dbengine.sql.core.schema.CheckDef;
import org.dbengine.sql.core.schema.Expression;
import org.antlr.runtime.tree.CommonTree;

public class ColumnCheckConstraint extends ConstraintBase implements CheckDef {

	private final Expression checkExpr;

	public ColumnCheckConstraint(ColumnDefinition columnDefinition, String name,
			CommonTree ast) throws SqlException {
		super(columnDefinition, name);
		assert "check".equalsIgnoreCase(ast.getText());
		this.checkExpr = Expr.parse((CommonTree) ast.getChild(0));
	}

	public Expression getCheckExpr() {
		return checkExpr;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());
		// Adds a space only when the inherited prefix is non-empty; with an empty prefix the
		// result is just "CHECK (x > 0)".
		if (buf.length() > 0)
			buf.append(' ');
		buf.append("CHECK (").append(getCheckExpr()).append(")");
		return buf.toString();
	}
}
