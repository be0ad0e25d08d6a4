/*
 * Binary expression yielding a Boolean that is true when both operands evaluate to equal values.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

import java.util.Objects;

public class EqualsExpr extends BinaryExpr {
    @Override
    public Object evaluate(ExprContext2 context) throws ExprException {
        // Left is evaluated before right, and two null results count as equal.
        return Objects.equals(left.evaluate(context), right.evaluate(context));
    }

    @Override
    public String getSymbol(ExprContext2 context) throws ExprException {
        return "equals";
    }
}
