/*
 * Evaluates the '>' operator of layout expressions on numeric operands.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.parser.expr.ExprException;

public class GreaterThanOperator extends CompareOperator {
    @Override
    public String getOperatorName(com.huawei.flexiblelayout.r0 openingPolicy) throws ExprException {
        return "greater";
    }

    @Override
    protected boolean compareValues(Object left, Object right) throws ExprException {
        // Anything that is not a Number, including null, raises ExprException instead of yielding
        // false.
        if (!(left instanceof Number) || !(right instanceof Number)) {
            throw new ExprException("Expected Number to the left and right of '>' operator.");
        }
        // m1.d compares the two numbers, and only a positive result counts as greater.
        return com.huawei.flexiblelayout.m1.d((Number)left, (Number)right) > 0;
    }
}
