/*
 * Builds an index definition from a CREATE INDEX parse tree and renders it back to SQL. The
 * constructor reads the modifier node, the optionally schema-qualified name, the table and the
 * column list; each column becomes an OrderingTerm held in an unmodifiable list. buildSql drives
 * toString and getComment. bindColumnInfo later matches the catalog's columns to those terms by
 * name.
 */
package org.am.sql.ast.go;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.am.sql.engine.catalog.Collation;
import org.am.sql.engine.catalog.ConstraintSpec;
import org.am.sql.engine.catalog.IndexInfo;
import org.antlr.runtime.tree.CommonTree;

public class IndexDefinition extends ColumnDef {
	private final boolean unique;
	private final boolean exists;
	private final String schema;
	private final List<ConstraintSpec> columns; 

	public IndexDefinition(CommonTree ast, int ordinal) {
		// Name and table are passed as null here and set from the tree just below.
		super(null, null, ordinal);
		CommonTree indexType = (CommonTree) ast.getChild(0);
		// UNIQUE and IF NOT EXISTS are found as child tokens of the first child in any order,
		// compared ignoring case.
		unique = hasChildToken(indexType, "unique");
		exists = hasChildToken(indexType, "exists");
		CommonTree fullName = (CommonTree) ast.getChild(1);
		setName(fullName.getText());
		// A child under the name node is read as its schema; a bare name leaves schema null.
		schema = fullName.getChildCount() > 0 ? fullName.getChild(0).getText() : null;
		setTable(((CommonTree)ast.getChild(2)).getText());
		List<ConstraintSpec> cols = new ArrayList<>();
		CommonTree colListNode = (CommonTree) ast.getChild(3);
		for (int i = 0; i < colListNode.getChildCount(); i++) {
			// Each child of the fourth node becomes an OrderingTerm, so bindColumnInfo can cast
			// the list's entries to that type.
			cols.add(new OrderingTerm((CommonTree) colListNode.getChild(i)));
		}
		columns = Collections.unmodifiableList(cols);
	}

	private boolean hasChildToken(CommonTree t, String token) {
		boolean result = false;
		// Only direct children are scanned; a node with no children yields false.
		for (int i = 0; i < t.getChildCount(); i++) {
			if (token.equalsIgnoreCase(((CommonTree) t.getChild(i)).getText())) {
				result = true;
				break;
			}
		}
		return result;
	}

	public String getSchema() {
		return schema;
	}

	@Override
	public boolean isVirtual() {
		// This flag is what puts UNIQUE into the SQL built by buildSql.
		return unique;
	}

	public boolean isIfNotExists() {
		return exists;
	}

	@Override
	public List<ConstraintSpec> getConstraints() {
		return columns;
	}

	@Override
	public String toString() {
		return new StringBuffer().append(getOrdinal()).append("/").append(getPosition()).append(": ").append(getComment()).toString();

	}

	@Override
	public String getComment() {
		return buildSql(true);
	}

	public String buildSql(boolean minimal) {
		StringBuffer result = new StringBuffer();
		result.append("CREATE ");
		if (isVirtual()) {
			result.append("UNIQUE ");
		}
		result.append("INDEX ");
		// For a unique index idx on table t in schema s with IF NOT EXISTS, columns rendering as a
		// and b, minimal gives CREATE UNIQUE INDEX idx ON t (a, b). Non-minimal gives CREATE
		// UNIQUE INDEX IF NOT EXISTS s.idx ON t (a, b).
		if (!minimal) {
			if (isIfNotExists()) {
				result.append("IF NOT EXISTS ");
			}
			if (getSchema() != null) {
				result.append(getSchema()).append('.');
			}
		}
		result.append(getName());
		result.append(" ON ").append(getTable());
		result.append(" (");
		List<ConstraintSpec> cols = getConstraints();
		for (int i = 0; i < cols.size(); i++) {
			if (i > 0) {
				result.append(", ");
			}
			result.append(cols.get(i).toString());
		}
		result.append(')');
		return result.toString();
	}

	@Override
	public boolean isValid() {
		return false;
	}

	/**
	 * Binds each indexed column to the catalog column of the same name.
	 */
	public void bindColumnInfo(IndexInfo info) {
		// Names match ignoring case. A column listed twice in the index gets the same catalog
		// entry twice, and catalog columns with no match are skipped.
		for (Collation c : info.getColumns()) {
			for (ConstraintSpec c2 : columns) {
				if (c2.getName().equalsIgnoreCase(c.getName())) {
					((OrderingTerm)c2).setNulls(c);
				}
			}
		}
	}
}
