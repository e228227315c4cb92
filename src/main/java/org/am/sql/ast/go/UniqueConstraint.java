/*
 * UNIQUE form of KeyConstraint: the parent constructor reads the columns and the conflict clause,
 * and the node label is then asserted to be "unique".
 */
package org.am.sql.ast.go;

import org.dbengine.sql.core.schema.UniqueDef;
import org.antlr.runtime.tree.CommonTree;

public class UniqueConstraint extends KeyConstraint implements UniqueDef {

	public UniqueConstraint(String name, CommonTree ast) {
		super(name, ast);
		assert "unique".equalsIgnoreCase(ast.getText());
	}

	@Override
	protected String keyword() {
		return "UNIQUE";
	}

}
