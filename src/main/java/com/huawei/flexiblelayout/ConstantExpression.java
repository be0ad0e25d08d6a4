/*
 * An expression that returns the object given at construction on every evaluation and ignores the
 * context. It reports itself cacheable and gives "constant" as its symbol.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

public class ConstantExpression extends AbstractNamedExpr {
    private final Object value;
    public ConstantExpression( Object value) {

        // The value is stored as given, null included; evaluate then returns null.
        this.value = value;
    }

    @Override
    public Object evaluate(ExprContext2 ctx) throws ExprException {
        return value;
    }

    @Override
    public boolean isCacheable() { //return true
        return true;
    }

    @Override
    public String getSymbol(ExprContext2 ctx) throws ExprException { //return "constant"
        return "constant";
    }
}
