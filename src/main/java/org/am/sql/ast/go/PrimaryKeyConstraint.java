/*
 * PRIMARY KEY form of KeyConstraint: the parent constructor reads the columns and the conflict
 * clause, and the node label is then asserted to be "primary".
 */
package org.am.sql.ast.go;

import org.dbengine.sql.core.schema.PrimaryKeyDef;
import org.antlr.runtime.tree.CommonTree;

public class PrimaryKeyConstraint extends KeyConstraint implements
		PrimaryKeyDef {

	public PrimaryKeyConstraint(String name, CommonTree ast) {
		super(name, ast);
		assert "primary".equalsIgnoreCase(ast.getText());
	}

	@Override
	protected String keyword() {
		return "PRIMARY KEY";
	}
}
