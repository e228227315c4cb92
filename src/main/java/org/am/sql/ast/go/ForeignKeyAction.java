/*
 * Reads one ON clause of a foreign key. The ON node must have two children, the event word and
 * then the action word, and each is converted by its enum's parse. toString restores "ON event
 * action".
 */
package org.am.sql.ast.go;

import org.dbengine.sql.core.schema.ActionEvent;
import org.dbengine.sql.core.schema.ActionType;
import org.antlr.runtime.tree.CommonTree;

public class ForeignKeyAction {

	private final ActionEvent event;
	private final ActionType action;

	public ForeignKeyAction(CommonTree ast) {
		assert "on".equalsIgnoreCase(ast.getText());
		assert ast.getChildCount() == 2;
		this.event = ActionEvent.parse(ast.getChild(0).getText());
		this.action = ActionType.parse(ast.getChild(1).getText());
	}

	public ActionEvent getEvent() {
		return event;
	}

	public ActionType getAction() {
		return action;
	}

	@Override
	public String toString() {
		return "ON " + getEvent() + " " + getAction();
	}

}
