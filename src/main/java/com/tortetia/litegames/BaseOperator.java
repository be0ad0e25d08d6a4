package com.tortetia.litegames;

import com.huawei.flexiblelayout.BinaryExpr;
import com.huawei.flexiblelayout.parser.expr.ExprException;

/**
 * A comparison of two operands: both are evaluated, and the result is what compareValues says of
 * their values.
 */
public abstract class BaseOperator extends BinaryExpr {
    @Override
    public Object evaluate(ExprContext2 context) throws ExprException {
        return compareValues(left.evaluate(context), right.evaluate(context));
    }

    protected abstract boolean compareValues(Object left, Object right) throws ExprException;
}
