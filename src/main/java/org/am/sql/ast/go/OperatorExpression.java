/*
 * Represents an operator applied to a single operand. The node's text is mapped through
 * Operator.of, and its first child is parsed by Expr.parse into the operand. toString writes the
 * operator directly followed by the operand, with no space between.
 */
package org.am.sql.ast.go;

import org.am.sql.parser.SqlException;
import org.am.sql.parser.model.Expression;
import org.am.sql.parser.model.ExpressionNode;
import org.antlr.runtime.tree.CommonTree;

public class OperatorExpression extends Expr implements ExpressionNode {
    private final Operator kind;
    private final Expression operand;

    public OperatorExpression(CommonTree tree) throws SqlException {
        kind = Operator.of(tree.getText());
        CommonTree operand = (CommonTree) tree.getChild(0);
        this.operand = Expr.parse(operand);
    }

    public Operator getKind() {
        return kind;
    }

    public Expression getOperand() {
        return operand;
    }

    @Override
    public String toString() {
        return getKind().toString() + getOperand();
    }
}
