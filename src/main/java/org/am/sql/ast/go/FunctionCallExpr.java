/*
 * Builds a function call expression. Child 0 is the function name, and the rest is either a single
 * "*" or an optional DISTINCT marker followed by argument expressions parsed in order. star and
 * distinct are never both true, and with star the argument list is empty. toString rebuilds "name
 * (*)" or "name (DISTINCT a, b)".
 */
package org.am.sql.ast.go;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dbengine.sql.core.SqlException;
import org.dbengine.sql.core.schema.Expression;
import org.dbengine.sql.core.schema.FunctionCallDef;
import org.antlr.runtime.tree.CommonTree;

public class FunctionCallExpr extends Expr implements FunctionCallDef {

	private final String functionName;
	private final boolean star;
	private final boolean distinct;
	private final List<Expression> args;

	public FunctionCallExpr(CommonTree ast) throws SqlException {
		assert "function_expression".equalsIgnoreCase(ast.getText());
		int idx = 1;
		this.functionName = ast.getChild(0).getText();
		// A star as the second child means no arguments and no DISTINCT; child 1 may be absent.
		if (ast.getChildCount() > 1 && "*".equals(ast.getChild(1).getText())) {
			this.star = true;
			this.distinct = false;
			this.args = Collections.emptyList();
		} else {
			this.star = false;
			List<Expression> exprs = new ArrayList<Expression>();
			// decl is null when the call has only a name; the null check then leaves distinct
			// false and the loop adds no arguments.
			CommonTree decl = (CommonTree) ast.getChild(1);
			if (decl != null && "distinct".equalsIgnoreCase(decl.getText())) {
				distinct = true;
				idx = 2;
			} else
				this.distinct = false;
			// Any DISTINCT node met later is skipped. For example, children [count, distinct, x]
			// give distinct true and args [x], because idx starts at 2.
			while (idx < ast.getChildCount()) {
				decl = (CommonTree) ast.getChild(idx++);
				if (!"distinct".equalsIgnoreCase(decl.getText()))
					exprs.add(parse(decl));
			}
			args = Collections.unmodifiableList(exprs);
		}
	}

	public String getName() {
		return functionName;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public List<Expression> getArgs() {
		return args;
	}

	public boolean isStar() {
		return star;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(getName());
		buf.append(" (");
		if (isStar())
			buf.append('*');
		else {
			if (isDistinct()) {
				buf.append("DISTINCT ");
			}
			for (int i = 0; i < getArgs().size(); ++i) {
				if (i > 0)
					buf.append(", ");
				buf.append(getArgs().get(i));
			}
		}
		return buf.append(')').toString();
	}
}
