/*
 * Wraps a function literal: the single child's text is converted by FunctionLiteral.parse.
 * getLiteralValue returns that same object, and toString uses its rendering.
 */
package org.am.sql.ast.go;

import org.dbengine.sql.core.schema.FunctionLiteralDef;
import org.antlr.runtime.tree.CommonTree;

public class FunctionLiteralExpr extends Expr implements FunctionLiteralDef {

	private final FunctionLiteral value;

	@Override
	public Object getLiteralValue() {
		return getValue();
	}

	public FunctionLiteralExpr(CommonTree ast) {
		assert "function_literal".equalsIgnoreCase(ast.getText());
		this.value = FunctionLiteral.parse(ast.getChild(0).getText());
	}

	public FunctionLiteral getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
