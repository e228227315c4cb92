/*
 * Keeps a statement's SQL text, supplied by the caller, alongside fields read from its parse tree.
 * Child 0 is checked for temporary and exists options. Child 1 is an object name node whose text
 * is the name, with an optional qualifier and alias as its first and second children. toString
 * returns the SQL text unchanged.
 */
package org.am.sql.ast.go;

import org.antlr.runtime.tree.CommonTree;

public class CreateTable {
    private long position;
    private String sql;
    private boolean temporary;
    private boolean exists;
    private String name;
    private String qualifier;
    private String alias;

    public CreateTable(String sql, CommonTree tree) {
        CommonTree definition = (CommonTree) tree.getChild(0);
        this.sql = sql;
        this.temporary = OptionUtil.hasOption(definition, "temporary");
        this.exists = OptionUtil.hasOption(definition, "exists");
        CommonTree objectName = (CommonTree) tree.getChild(1);
        this.name = objectName.getText();
        this.qualifier = objectName.getChildCount() > 0 ? objectName.getChild(0).getText() : null;
        // The alias is read only from a second child, so a single child yields a qualifier but no
        // alias.
        this.alias = objectName.getChildCount() > 1 ? objectName.getChild(1).getText() : null;
    }

    public String getSql() {
        return sql;
    }

    @Override
    public String toString() {
        return getSql();
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
