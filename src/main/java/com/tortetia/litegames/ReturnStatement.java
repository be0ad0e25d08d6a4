/*
 * Return node of an expression tree. Its expressions are held by ExpressionList, visitors are
 * dispatched to visitReturn, and its text form is "return" followed by the first expression.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class ReturnStatement extends ExpressionList {
    public ReturnStatement(Expression[] expressionArr) {
        super(expressionArr);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> expressionVisitor) throws E {
        return expressionVisitor.visitReturn(this);
    }

    public Expression getFirstExpression() {
        return get(0);
    }

    @Override
    public String toString() {
        return "return " + getFirstExpression();
    }
}
