/*
 * Holds a float literal taken from an ANTLR tree node as a primitive double and exposes it boxed,
 * both through the literal interface and through getDoubleValue.
 */
package org.am.sql.ast.go;

import org.am.sql.engine.catalog.Literal2;
import org.antlr.runtime.tree.CommonTree;

public class FloatLiteral extends Expr implements Literal2 {

	@Override
	public Object getValue() {
		// Returns the same boxed Double that getDoubleValue gives, typed as Object.
		return getDoubleValue();
	}
	private double value;

	public FloatLiteral(CommonTree t) {
		assert "float_literal".equalsIgnoreCase(t.getText());
		// The number text sits in the node's first child; text that does not parse makes
		// Double.parseDouble throw NumberFormatException.
		value = Double.parseDouble(t.getChild(0).getText());
	}

	public Double getDoubleValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

}
