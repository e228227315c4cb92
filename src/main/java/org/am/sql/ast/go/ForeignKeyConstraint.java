/*
 * Builds a table-level FOREIGN KEY constraint. The local column names are read from the first
 * child, and a ForeignKeyReference is built from the second. toString renders them as "FOREIGN KEY
 * (a, b) reference", with the inherited name prefix in front when there is one. The column list is
 * stored unmodifiable.
 */
package org.am.sql.ast.go;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dbengine.sql.core.schema.ForeignKeyDef;
import org.dbengine.sql.core.schema.ForeignKeyRef;
import org.antlr.runtime.tree.CommonTree;

public class ForeignKeyConstraint extends Constraint implements ForeignKeyDef {

	private final List<String> columns;
	private final ForeignKeyRef reference;

	public ForeignKeyConstraint(String name, CommonTree tree) {
		super(name);
		assert "foreign".equalsIgnoreCase(tree.getText());
		// The column list is read from child 0 and the reference from child 1; the assertion
		// allows either node label.
		CommonTree decl = (CommonTree) tree.getChild(0);
		assert "columns".equalsIgnoreCase(decl.getText())
				|| "references".equalsIgnoreCase(decl.getText());
		List<String> columns = new ArrayList<String>();
		// Each child's text is one column name, kept in tree order; repeated names are kept as
		// they are.
		for (int i = 0; i < decl.getChildCount(); ++i)
			columns.add(decl.getChild(i).getText());
		this.columns = Collections.unmodifiableList(columns);
		this.reference = new ForeignKeyReference((CommonTree) tree.getChild(1));
	}

	public List<String> getColumns() {
		return columns;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());
		// The space separates the inherited prefix only when that prefix is non-empty.
		if (buf.length() > 0)
			buf.append(' ');
		buf.append("FOREIGN KEY (");
		for (int i = 0; i < getColumns().size(); ++i) {
			if (i > 0)
				buf.append(", ");
			buf.append(getColumns().get(i));
		}
		buf.append(") ").append(reference);
		return buf.toString();
	}
}
