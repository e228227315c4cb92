/*
 * Parses a type node. Child 0 carries an optional precision and scale as its first two children,
 * and the children from index 1 on are the type words. toString joins the words with spaces, then
 * appends the precision and scale in parentheses, printed without decimals.
 */
package org.am.sql.ast.go;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.am.sql.parser.model.DataTypeSpec;
import org.antlr.runtime.tree.CommonTree;

public class DataType implements DataTypeSpec {
    private final Double precision;
    private final Double scale;
    private final List<String> args;

    public DataType(CommonTree tree) {
        CommonTree def = (CommonTree) tree.getChild(0);
        if (def.getChildCount() > 0) {
            // Parsed with Double.valueOf, so text that is not a number throws
            // NumberFormatException.
            precision = Double.valueOf(def.getChild(0).getText());
        } else {
            precision = null;
        }
        if (def.getChildCount() > 1) {
            scale = Double.valueOf(def.getChild(1).getText());
        } else {
            scale = null;
        }

        List<String> args = new ArrayList<String>();
        // Starts at 1 because child 0 is the precision and scale node, not a word.
        for (int i = 1; i < tree.getChildCount(); i++) {
            args.add(tree.getChild(i).getText());
        }
        this.args = Collections.unmodifiableList(args);
    }

    @Override
    public List<String> getArgs() {
        return args;
    }

    public Double getPrecision() {
        return precision;
    }

    public Double getScale() {
        return scale;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < getArgs().size(); i++) {
            if (i > 0) {
                s.append(' ');
            }
            s.append(getArgs().get(i));
        }
        if (getPrecision() != null) {
            s.append(" (");
            // "%.0f" prints a whole number; for example, words [DECIMAL], precision 10 and scale 2
            // give "DECIMAL (10, 2)".
            s.append(String.format("%.0f", getPrecision()));
            if (getScale() != null) {
                s.append(", ");
                s.append(String.format("%.0f", getScale()));
            }
            s.append(')');
        }
        return s.toString();
    }
}
