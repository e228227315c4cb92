/*
 * Keeps a name supplied by the caller together with fields read from a parse tree. Child 0 is an
 * options node checked for temporary and exists flags, and child 1 gives the type text, with its
 * first child, if any, taken as the option. Only the name is exposed, and toString returns it.
 */
package org.am.sql.ast.go;

import org.antlr.runtime.tree.CommonTree;

public class CreateSequence {
    private long position;
    private String name;
    private boolean temporary;
    private boolean exists;
    private String type;
    private String option;

    public CreateSequence(String name, CommonTree tree) {
        CommonTree child = (CommonTree) tree.getChild(0);
        this.name = name;
        this.temporary = OptionUtil.hasOption(child, "temporary");
        this.exists = OptionUtil.hasOption(child, "exists");
        CommonTree child1 = (CommonTree) tree.getChild(1);
        this.type = child1.getText();
        // The option stays null when the type node has no children.
        this.option = child1.getChildCount() > 0 ? child1.getChild(0).getText() : null;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
