package com.huawei.flexiblelayout.parser.expr.invoker;

import androidx.annotation.Nullable;

import com.huawei.bohr.api.exception.BohrException;
import com.huawei.flexiblelayout.InvokerRegistry;
import com.huawei.flexiblelayout.JsEngineHolder;
import com.huawei.flexiblelayout.log.Log;
import com.tortetia.litegames.ExpressionWrapper;

/**
 * Makes invokers from script text: the script runs once in a new script context, and the
 * functions it declares are then found by name.
 */
public final class InvokerFactory {
    private static final String TAG = "InvokerFactory";

    private InvokerFactory() {
    }

    /**
     * @param rawExpr the script
     * @return the invoker of the script's functions, or null when the script fails
     */
    @Nullable
    public static Invoker create(String rawExpr) {
        JsEngineHolder engine = JsEngineHolder.getInstance();
        try {
            ExpressionWrapper context = engine.createContext();
            context.evaluateArgs(engine.parse(rawExpr));
            return new InvokerRegistry(context);
        } catch (BohrException e) {
            Log.w(TAG, "script failed: " + e.getMessage());
            return null;
        }
    }
}
