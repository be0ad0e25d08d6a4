/*
 * Evaluable whose two methods both throw a RuntimeException rather than an ExprException, so the
 * error passes handlers that catch only ExprException.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

public class UnreachableExpr implements Evaluable {
    @Override
    public Object evaluate(ExprContext2 ctx) throws ExprException {
        throw new RuntimeException("Unreachable.");
    }

    @Override
    public boolean isCacheable() {
        throw new RuntimeException("Unreachable.");
    }
}
