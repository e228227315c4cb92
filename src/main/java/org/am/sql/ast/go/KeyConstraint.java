/*
 * Common base for key constraints built from a column list and an optional ON CONFLICT clause;
 * subclasses supply only the keyword used in rendering. Child 0 must be a COLUMNS node whose
 * children name the columns in order. An optional child 1 is a CONFLICT node with exactly one
 * child, which ConflictClause.parse converts. keyName is not read from the tree; it is set only
 * through the package-private setter.
 */
package org.am.sql.ast.go;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dbengine.sql.core.schema.ConflictClause;
import org.antlr.runtime.tree.CommonTree;

public abstract class KeyConstraint extends Constraint {

	private String keyName;
	private List<String> columns;
	private ConflictClause conflictClause;

	public KeyConstraint(String name, CommonTree ast) {
		super(name);
		CommonTree decl = (CommonTree) ast.getChild(0);
		assert "columns".equalsIgnoreCase(decl.getText());
		List<String> columns = new ArrayList<String>();
		for (int i = 0; i < decl.getChildCount(); ++i)
			columns.add(((CommonTree) decl.getChild(i)).getText());
		this.columns = Collections.unmodifiableList(columns);
		// With a single child conflictClause stays null, and toString then omits the ON CONFLICT
		// part.
		if (ast.getChildCount() > 1) {
			CommonTree cc = (CommonTree) ast.getChild(1);
			assert "conflict".equalsIgnoreCase(cc.getText());
			assert cc.getChildCount() == 1;
			this.conflictClause = ConflictClause
					.parse(((CommonTree) cc.getChild(0)).getText());
		}
	}

	public List<String> getColumns() {
		return columns;
	}

	public String getKeyName() {
		return keyName;
	}

	void setKeyName(String name) {
		this.keyName = name;
	}

	protected abstract String keyword();

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());
		if (buf.length() > 0)
			buf.append(' ');
		// For example, keyword UNIQUE with columns a and b and no conflict clause renders "UNIQUE
		// (a, b)".
		buf.append(keyword());
		buf.append(" (");
		for (int i = 0; i < getColumns().size(); ++i) {
			if (i > 0)
				buf.append(", ");
			buf.append(getColumns().get(i));
		}
		buf.append(')');
		if (conflictClause != null) {
			buf.append(" ON CONFLICT ").append(conflictClause);
		}
		return buf.toString();
	}
}
