/*
 * Builds a CASE expression from its tree: an optional base expression, then WHEN nodes collected
 * in order, then an optional ELSE expression. Each WHEN node holds its condition at child 0 and
 * its result at child 1. Those go into two lists that stay index-aligned, so toString can pair
 * them back up. Every sub-expression goes through the inherited parse.
 */
package org.am.sql.ast.go;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dbengine.sql.core.SqlException;
import org.dbengine.sql.core.schema.CaseDef;
import org.dbengine.sql.core.schema.Expression;
import org.antlr.runtime.tree.CommonTree;

public class CaseExpr extends Expr implements CaseDef {

	private final Expression baseExpr;
	private final List<Expression> whenExprs;
	private final List<Expression> thenExprs;
	private final Expression elseExpr;

	public CaseExpr(CommonTree ast) throws SqlException {
		assert "case".equalsIgnoreCase(ast.getText());
		CommonTree decl = (CommonTree) ast.getChild(0);
		// idx is the position of the child to load after decl; it becomes 2 when a base expression
		// takes child 0.
		int idx = 1;
		// a first child other than WHEN is the base expression
		if ("when".equalsIgnoreCase(decl.getText()))
			this.baseExpr = null;
		else {
			this.baseExpr = parse(decl);
			idx = 2;
			decl = (CommonTree) ast.getChild(1);
		}
		List<Expression> whenExprs = new ArrayList<Expression>();
		List<Expression> thenExprs = new ArrayList<Expression>();
		while (idx <= ast.getChildCount()
				&& "when".equalsIgnoreCase(decl.getText())) {
			Expression what = parse((CommonTree) decl.getChild(0));
			Expression then = parse((CommonTree) decl.getChild(1));
			// Both lists grow together on every pass, so entry i of whenExprs belongs with entry i
			// of thenExprs.
			whenExprs.add(what);
			thenExprs.add(then);
			decl = (CommonTree) ast.getChild(idx++);
		}
		this.whenExprs = Collections.unmodifiableList(whenExprs);
		this.thenExprs = Collections.unmodifiableList(thenExprs);
		// The ELSE test compares idx with the child count of ast; decl sits at idx - 1.
		this.elseExpr = idx <= ast.getChildCount() ? parse(decl) : null;
	}

	public Expression getBase() {
		return baseExpr;
	}

	public List<Expression> getWhenList() {
		return whenExprs;
	}

	public List<Expression> getThenList() {
		return thenExprs;
	}

	public Expression getElse() {
		return elseExpr;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("CASE ");
		if (getBase() != null) {
			buf.append(getBase()).append(' ');
		}
		// Uses that index pairing: for example, base x with one pair (1, 'a') and else 'b' renders
		// as "CASE x WHEN 1 'a' ELSE 'b' END".
		for (int i = 0; i < getWhenList().size(); ++i) {
			buf.append("WHEN ").append(getWhenList().get(i)).append(' ')
					.append(getThenList().get(i)).append(' ');
		}
		if (getElse() != null)
			buf.append("ELSE ").append(getElse()).append(' ');
		buf.append("END");
		return buf.toString();
	}
}
