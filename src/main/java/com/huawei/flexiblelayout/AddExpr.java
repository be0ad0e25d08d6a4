/*
 * Evaluates the addition operator: two numbers are added through NumberMath, and any other pair,
 * or a numeric add that throws, falls back to joining both values as text.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

public class AddExpr extends BinaryExpression {
    @Override
    protected Object applyOperator(Object left, Object right) throws ExprException {
        if (!(left instanceof Number) || !(right instanceof Number)) {
            // A non-number on either side gives concatenation, for example "a" and 1 give "a1",
            // and a null operand is written as "null".
            return "" + left + right;
        }

        try {
            return NumberMath.add((Number) left, (Number) right);
        } catch (ExprException e) {
            return "" + left + right;
        }
    }

    @Override
    public String getSymbol(ExprContext2 ctx) throws ExprException {
        return "addition";
    }
}
