/*
 * Evaluates both sides, requires both to be Numbers and returns a Boolean that is true when
 * NumberMath.compare is negative.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

/**
 * '<' operator.
 */
public class LessThanOperator extends BinaryExpr {
    @Override
    public Object evaluate(ExprContext2 ctx) throws ExprException {
        // The left side is evaluated before the right, so if the left side throws, the right side
        // is never evaluated.
        Object left = this.left.evaluate(ctx);
        Object right = this.right.evaluate(ctx);

        if (!(left instanceof Number) || !(right instanceof Number)) {
            throw new ExprException("Expected Number to the left and right of '<' operator.");
        }
        // For example, 2 and 3 give true, while equal values give false.
        return NumberMath.compare((Number) left, (Number) right) < 0;
    }

    @Override
    public String getSymbol(ExprContext2 ctx) throws ExprException {
        return "less";
    }

}
