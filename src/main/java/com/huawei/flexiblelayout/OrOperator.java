/*
 * Logical "or" node: evaluates right only when left is falsy, returns a Boolean, and reports the
 * symbol "or".
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

public class OrOperator extends BinaryExpr {
    @Override
    public Object evaluate(ExprContext2 ctx) throws ExprException {
        return Truthiness.isTruthy(left.evaluate(ctx)) || Truthiness.isTruthy(right.evaluate(ctx));
    }

    @Override
    public String getSymbol(ExprContext2 ctx) throws ExprException {
        return "or";
    }
}
