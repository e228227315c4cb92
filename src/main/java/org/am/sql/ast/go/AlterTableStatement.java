/*
 * Validates an ALTER TABLE parse tree and keeps its parts for one of two forms: ADD [COLUMN] with
 * a column definition, or RENAME TO with a new name. The constructor reads the tree's top-level
 * children by position and checks the keywords and child counts. It throws SqlException with
 * MISUSE for any shape it does not accept. The getters then expose the stored parts, and fields
 * that belong to the other form hold null.
 */
package org.am.sql.ast.go;

import org.dbengine.sql.core.ErrorCode;
import org.dbengine.sql.core.SqlException;
import org.dbengine.sql.core.parser.util.ColumnNames;
import org.dbengine.sql.core.schema.ColumnDef;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.tree.CommonTree;

public class AlterTableStatement {

	private ParserRuleReturnScope parseResult;
	private final String tableName;
	private final String tableRef;
	private final String newName;
	private final String newTableRef;
	private final ColumnDef columnDef;

	public AlterTableStatement(ParserRuleReturnScope parseResult)
			throws SqlException {
		this.parseResult = parseResult;
		CommonTree ast = ((CommonTree) parseResult.getTree());
		int nc = ast.getChildCount();
		// Five children is the smallest valid shape: ALTER, TABLE, table name, action keyword and
		// the first operand of the action.
		if (nc < 5)
			throw new SqlException(ErrorCode.MISUSE,
					"Invalid ALTER TABLE statement");
		CommonTree alter = (CommonTree) ast.getChild(0);
		CommonTree table = (CommonTree) ast.getChild(1);
		if (!("alter".equalsIgnoreCase(alter.getText()) && "table"
				.equalsIgnoreCase(table.getText())))
			throw new SqlException(ErrorCode.MISUSE,
					"Invalid ALTER TABLE statement");
		CommonTree name = (CommonTree) ast.getChild(2);
		this.tableName = name.getText();
		// tableName keeps the node's raw text, while tableRef holds what ColumnNames.parse derives
		// from the same node.
		this.tableRef = ColumnNames.parse(name);
		String action = ((CommonTree) ast.getChild(3)).getText();
		CommonTree info = (CommonTree) ast.getChild(4);
		if ("add".equalsIgnoreCase(action)) {
			this.newName = null;
			this.newTableRef = null;
			// the COLUMN keyword is optional before the column definition
			if ("column".equalsIgnoreCase(info.getText())) {
				// With COLUMN present the definition is child 5, so exactly six children are
				// required; without it exactly five. For example, ALTER TABLE t ADD COLUMN c INT
				// gives six.
				if (nc != 6)
					throw new SqlException(ErrorCode.MISUSE,
							"Invalid ALTER TABLE statement");
				info = (CommonTree) ast.getChild(5);
			} else if (nc != 5)
				throw new SqlException(ErrorCode.MISUSE,
						"Invalid ALTER TABLE statement");
			this.columnDef = new ColumnDefinition(info);
		} else if ("rename".equalsIgnoreCase(action)) {
			this.columnDef = null;
			// The TO keyword is checked only by this assertion; the new name is always read from
			// child 5.
			assert "to".equalsIgnoreCase(info.getText());
			if (nc < 6)
				throw new SqlException(ErrorCode.MISUSE,
						"Invalid ALTER TABLE statement");
			name = (CommonTree) ast.getChild(5);
			this.newName = name.getText();
			this.newTableRef = ColumnNames.parse(name);
		} else {
			// Any action other than ADD or RENAME ends here with a MISUSE exception.
			this.newName = null;
			this.newTableRef = null;
			this.columnDef = null;
			throw new SqlException(ErrorCode.MISUSE,
					"Invalid ALTER TABLE statement");
		}
	}

	public String getTableName() {
		return tableName;
	}

	public String getNewName() {
		return newName;
	}

	public String getTableRef() {
		return tableRef;
	}

	public String getNewTableRef() {
		return newTableRef;
	}

	public ColumnDef getColumnDef() {
		return columnDef;
	}
}
