/*
 * A binary expression that takes the remainder of its two operands. It requires both to be
 * Numbers, delegates to NumberMath.mod, and rethrows any ArithmeticException as an ExprException
 * with the same message.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

/**
 * Modulo operator.
 */
public class ModuloOperator extends BinaryExpression {

    @Override
    public String getSymbol(ExprContext2 context) throws ExprException {
        return "modulo";
    }

    @Override
    protected Object applyOperator(Object left, Object right) throws ExprException {
        if (!(left instanceof Number) || !(right instanceof Number)) {
            throw new ExprException("Expected Number to the left and right of '%'.");
        }

        // Converting the exception means callers see a single exception type for type errors and
        // arithmetic errors alike.
        try {
            return NumberMath.mod((Number) left, (Number) right);
        } catch (ArithmeticException e) {
            throw new ExprException(e.getMessage());
        }
    }
}
