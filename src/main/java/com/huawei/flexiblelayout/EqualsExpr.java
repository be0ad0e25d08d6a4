package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.EvalContext;

import java.util.Objects;

public class EqualsExpr extends BinaryExpr {
    @Override
    public Object evaluate(EvalContext context) throws ExprException {
        // Both operands are always evaluated; Objects.equals treats two nulls as equal and never
        // throws on a null left value.
        return Objects.equals(left.evaluate(context), right.evaluate(context));
    }

    @Override
    public String getSymbol(EvalContext context) throws ExprException {
        return "equals";
    }
}
