/*
 * Expression node for a named variable. It is valid only with a non-null, non-empty key, and its
 * operator name is that key.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.r0;

public class VariableExpr extends NamedOperator {
    private final String key;

    public VariableExpr(String key) {
        this.key = key;
    }

    @Override
    public boolean isValid() {
        return this.key != null && !this.key.isEmpty();
    }

    @Override
    public String getOperatorName(r0 exprContext) throws ExprException {
        return this.key;
    }

    @Override
    public Object evaluate(r0 exprContext) throws ExprException {
        try {
            // The value is looked up by key in the object returned by the context's a().
            return exprContext.a().get(this.key);
        } catch (Exception e) {
            // Any lookup failure is wrapped with the key in the message, so key "x" gives "Failed
            // to get value of 'x'.".
            throw new ExprException("Failed to get value of '" + this.key + "'.", e);
        }
    }
}
