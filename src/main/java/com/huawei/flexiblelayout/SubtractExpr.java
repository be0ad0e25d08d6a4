/*
 * Evaluates the subtraction operator on two numbers through NumberMath.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

public class SubtractExpr extends BinaryExpression {
    @Override
    protected Object applyOperator(Object left, Object right) throws ExprException {
        if (!(left instanceof Number) || !(right instanceof Number)) {
            // Unlike addition there is no text fallback: any non-number operand, null included, is
            // an error.
            throw new ExprException("Expected Number to the left and right of '-'.");
        }
        return NumberMath.subtract((Number) left, (Number) right);
    }

    @Override
    public String getSymbol(ExprContext2 ctx) throws ExprException {
        return "subtraction";
    }
}
