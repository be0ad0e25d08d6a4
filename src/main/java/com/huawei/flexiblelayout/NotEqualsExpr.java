/*
 * Evaluates the inequality operator: both operands are always evaluated and then compared with
 * Objects.equals, so two nulls count as equal and Integer 1 differs from Double 1.0.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

import java.util.Objects;

public class NotEqualsExpr extends BinaryExpr {
    @Override
    public Object evaluate(ExprContext2 ctx) throws ExprException {
        Object leftVal  = left.evaluate(ctx);
        Object rightVal = right.evaluate(ctx);
        return !Objects.equals(leftVal, rightVal);
    }

    @Override
    public String getSymbol(ExprContext2 ctx) throws ExprException {
        return "not equals";
    }
}
