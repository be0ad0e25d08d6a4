/*
 * Evaluates a variable reference by looking up its name in three sources in order: the context's
 * variables map, NameResolver, then ctx.getValue. The first non-null result is returned.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

public class VariableExpr extends AbstractNamedExpr {
    private final String name;

    public VariableExpr(String name) {
        this.name = name;
    }

    @Override
    public Object evaluate(ExprContext2 ctx) throws ExprException {
        try {
            Object ret = ctx.getVariables().get(name);
            if (ret != null) {
                return ret;
            }
            ret = NameResolver.resolve(ctx, name);
            if (ret != null) {
                return ret;
            }
            // The last lookup's result is returned as it is, even when it is null.
            return ctx.getValue(name);
        } catch (Exception e) {
            // Any failure in the three lookups is rethrown as an ExprException naming the
            // variable.
            throw new ExprException("Failed to get value of '" + name + "'.", e);
        }
    }

    @Override
    public boolean isCacheable(){
        // Only a non-null, non-empty name makes the expression cacheable.
        return null != this.name && !this.name.isEmpty();
    }

    @Override
    public String getSymbol(ExprContext2 ctx) throws ExprException {
        return name;
    }
}
