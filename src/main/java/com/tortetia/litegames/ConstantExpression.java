/*
 * An expression node that ignores its evaluation options and always yields the value it was built
 * with, reports itself constant, and names its operator "constant".
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.r0;

public class ConstantExpression extends NamedOperator {
    private final Object value;

    public ConstantExpression(Object value) {
        this.value = value;
    }

    @Override
    public Object evaluate(r0 options) throws ExprException {
        return value;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public String getOperatorName(r0 options) throws ExprException {
        return "constant";
    }
}
