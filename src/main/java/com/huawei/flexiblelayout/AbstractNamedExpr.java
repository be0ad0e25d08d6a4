package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

/**
 * Abstract named expression.
 */
public abstract class AbstractNamedExpr implements Evaluable {
    /**
     * Return current expression symbol name.
     * @param ctx the evaluating context
     * @return the symbol name
     * @throws ExprException the exception thrown by expression operation.
     */
    public abstract String getSymbol(ExprContext2 ctx) throws ExprException;
}
