/*
 * Evaluates a condition against a context and, only if the result is truthy, passes the context's
 * value store to a receiver.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.data.ValueReceiver;
import com.tortetia.litegames.ExprContext2;
import com.tortetia.litegames.Logger4;

public class IfStatement implements ExtensionMarker {

    private final Evaluable condition;

    public IfStatement(Evaluable condition) {
        this.condition = condition;
    }

    public void execute(ExprContext2 newContext, ValueReceiver callback) {
        // A missing condition is logged and the callback is not invoked.
        if (condition == null) {
            Logger4.warn("IfStatement", "Undefined condition.");
            return;
        }
        boolean result;
        try {
            result = Truthiness.isTruthy(condition.evaluate(newContext));
        } catch (ExprException e) {
            Logger4.warn("IfStatement", "Failed to get result of condition: " + e.getMessage());
            return;
        }
        // With a null callback, a truthy result does nothing.
        if (result && callback != null) {
            callback.onValue(newContext.getValueStore());
        }
    }
}
