package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

/**
 * All evaluable expressions' interface.
 */
public interface Evaluable {
    /**
     * Evaluates this expression.
     *
     * @param ctx expression evaluating context
     * @return the value of this expression
     * @throws ExprException the exception thrown by expression operation.
     */
    Object evaluate(ExprContext2 ctx) throws ExprException;

    /**
     * Whether the evaluation result of this expression may be cached.
     *
     * @return false if the result not cacheable
     */
    boolean isCacheable();
}
