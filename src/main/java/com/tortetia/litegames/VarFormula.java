/*
 * Wraps one expression built by b1.s from "var" and the given string, and evaluates it against a
 * node through a callback, as a returned value, or as an int. The package-private constructor
 * leaves it null, so evaluate returns null and evaluateToInt returns 0.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.parser.expr.ExprException;

import java.util.concurrent.atomic.AtomicReference;

public class VarFormula {
    private com.huawei.flexiblelayout.k1 expression;

    VarFormula() {
    }

    public VarFormula(String var) {
        this.expression = (com.huawei.flexiblelayout.k1) com.huawei.flexiblelayout.b1.s("var", var);
    }
    public Object evaluate(com.huawei.flexiblelayout.r0 node) {
        // A value comes back only if the callback runs before evaluateAsync returns; otherwise
        // null is returned.
        final AtomicReference<Object> ret = new AtomicReference<>();
        evaluateAsync(node, new com.huawei.flexiblelayout.parser.expr.a_2() {
            @Override
            public void accept(Object value) {
                ret.set(value);
            }
        });
        return ret.get();
    }

    public int evaluateToInt(Object node) {
        // Only an IntOperand root yields a number; any other root, a null expression or an
        // ExprException gives 0.
        Operator root = expression != null ? expression.a() : null;
        if (root instanceof IntOperand) {
            try {
                return ((IntOperand) root).toInt(node);
            } catch (ExprException e) {
                FlexLog.d("VarFormula", "Unreachable.", e);
            }
        }
        return 0;
    }

    public void evaluateAsync(com.huawei.flexiblelayout.r0 node, com.huawei.flexiblelayout.parser.expr.a_2 callback) {
        if (expression != null) {
            expression.b(node, callback);
        }
    }
}
