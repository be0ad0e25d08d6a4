/*
 * Implements the "less" comparison for expressions. Two Number operands give true when m1.d
 * returns a negative value. Any other pair of operands, including a null one, throws
 * ExprException.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.parser.expr.ExprException;

public class LessThanOperator extends BaseOperator {

    @Override
    public String getOperatorName(com.huawei.flexiblelayout.r0 context) throws ExprException {
        return "less";
    }

    @Override
    protected boolean compare(Object left, Object right) throws ExprException {
        if ((left instanceof Number) && (right instanceof Number)) {
            return com.huawei.flexiblelayout.m1.d((Number) left, (Number) right) < 0;
        }
        throw new ExprException("Expected Number to the left and right of '<' operator.");
    }
}
