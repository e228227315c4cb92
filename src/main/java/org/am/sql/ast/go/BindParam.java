/*
 * Holds a bind parameter read from either a "bind_name" node, which gives a name, or a "bind" node
 * with an optional numeric index, and prints it back as placeholder text.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.api.Parameter;
import org.antlr.runtime.tree.CommonTree;

public class BindParam extends Expr implements Parameter {
  private final Integer index;
  private final String name;
  
  public BindParam(CommonTree tree) {
    if ("bind_name".equalsIgnoreCase(tree.getText())) {
      this.index = null;
      this.name = tree.getChild(0).getText();
    } else {
      assert "bind".equalsIgnoreCase(tree.getText());
      // A bare "bind" node with no children leaves the index null, and a child that is not a
      // decimal integer makes Integer.valueOf throw NumberFormatException.
      this.index = tree.getChildCount() > 0 ? Integer.valueOf(tree.getChild(0).getText()) : null;
      this.name = null;
    }
  }
  
  public Integer getIndex() {
    return index;
  }
  
  public String getName() {
    return name;
  }
  
  /**
   * The name takes precedence over the index: name p gives ":p", index 3 gives "?3", and neither
   * gives "?".
   */
  @Override
  public String toString() {
    return getName() != null ? ':' + getName() 
      : (getIndex() != null ? '?' + getIndex().toString() : "?");
  }
}
