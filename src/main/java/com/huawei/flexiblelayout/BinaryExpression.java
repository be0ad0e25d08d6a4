/*
 * Base for two-operand expressions: setLeft and setRight store the operand nodes, and evaluate
 * evaluates left then right against the same context and hands both results to the subclass's
 * applyOperator.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

public abstract class BinaryExpression extends AbstractNamedExpr implements BinaryExprTarget {
    private Evaluable leftOperand;
    private Evaluable rightOperand;

    @Override
    public Object evaluate(ExprContext2 context) throws ExprException {
        return applyOperator(leftOperand.evaluate(context), rightOperand.evaluate(context));
    }

    @Override
    public boolean isCacheable() {
        // Counts as cacheable only once both operands have been set.
        return leftOperand != null && rightOperand != null;
    }

    @Override
    public void setLeft(Evaluable operand) throws ExprException {
        leftOperand = operand;
    }

    @Override
    public void setRight(Evaluable operand) throws ExprException {
        rightOperand = operand;
    }

    protected abstract Object applyOperator(Object left, Object right) throws ExprException;
}
