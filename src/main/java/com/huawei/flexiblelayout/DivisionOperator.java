/*
 * A binary expression that divides its two operands. It requires both to be Numbers, delegates to
 * NumberMath.divide, and turns any ArithmeticException into an ExprException with the same
 * message.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

/**
 * Division operator.
 */
public class DivisionOperator extends BinaryExpression {

    @Override
    public String getSymbol(ExprContext2 context) throws ExprException {
        return "division";
    }

    @Override
    protected Object applyOperator(Object left, Object right) throws ExprException {
        if (!(left instanceof Number) || !(right instanceof Number)) {
            throw new ExprException("Expected Number to the left and right of '/'.");
        }

        // Converting the exception means callers deal with a single exception type for type errors
        // and arithmetic errors alike.
        try {
            return NumberMath.divide((Number) left, (Number) right);
        } catch (ArithmeticException e) {
            throw new ExprException(e.getMessage());
        }
    }
}
