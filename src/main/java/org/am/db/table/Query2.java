/*
 * Describes a query node that gives its field expressions, a source value and a limit.
 */
package org.am.db.table;

import java.util.List;

import org.am.sql.engine.ast.Node;
import org.am.sql.engine.ast.Value;
import org.am.sql.engine.ast.Expression;

public interface Query2 extends Node {

	List<Expression> getFields();
	Value getSource();
	int getLimit();

}
