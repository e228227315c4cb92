/*
 * Wraps an expression with a collation name: child 0 is parsed as the operand and child 1's text
 * is kept as the collation. toString renders "operand COLLATE name".
 */
package org.am.sql.ast.go;

import org.dbengine.sql.core.SqlException;
import org.dbengine.sql.core.schema.CollateDef;
import org.dbengine.sql.core.schema.Expression;
import org.antlr.runtime.tree.CommonTree;

public class CollateExpr extends Expr implements CollateDef {

	private final Expression operand;
	private final String collation;

	public CollateExpr(CommonTree ast) throws SqlException {
		assert "collate".equalsIgnoreCase(ast.getText());
		this.operand = parse((CommonTree) ast.getChild(0));
		// The collation text is stored exactly as it appears in the tree.
		this.collation = ast.getChild(1).getText();
	}

	public Expression getOperand() {
		return operand;
	}

	public String getCollation() {
		return collation;
	}

	@Override
	public String toString() {
		return new StringBuffer().append(getOperand()).append(" COLLATE ")
				.append(getCollation()).toString();
	}
}
