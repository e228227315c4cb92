/*
 * Wraps a references subtree by handing it to the ExpressionBase constructor and keeps the
 * optional constraint name. toString writes "CONSTRAINT name " before the base class's text
 * whenever a name is present.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.model.ReferenceSpec;
import org.antlr.runtime.tree.CommonTree;

public class NamedReferenceConstraint extends ExpressionBase implements ReferenceSpec {
    private final String name;

    public NamedReferenceConstraint(String name, CommonTree def) {
        super(def);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        final StringBuffer s = new StringBuffer();
        if (getName() != null) {
            s.append("CONSTRAINT ");
            s.append(getName());
            s.append(' ');
        }
        s.append(super.toString());
        return s.toString();
    }
}
