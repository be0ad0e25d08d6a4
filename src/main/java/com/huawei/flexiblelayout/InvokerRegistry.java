/*
 * Resolves function names to PhasedFunction objects by evaluating each name as a script statement.
 * Results that are ExpressionFunctions are wrapped in ScriptFunction and cached by name.
 * getFunction is synchronized, so cache reads and inserts don't interleave across threads.
 */
package com.huawei.flexiblelayout;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.huawei.bohr.api.exception.EvalException;
import com.huawei.bohr.api.exception.LookupException;
import com.huawei.bohr.api.exception.ParseException;
import com.huawei.bohr.api.exception.TypeException;
import com.huawei.flexiblelayout.parser.expr.invoker.Invoker;
import com.tortetia.litegames.ExpressionFunction;
import com.tortetia.litegames.ExpressionWrapper;

import java.util.Map;

/**
 * Invoker that caches the functions resolved by the evaluator.
 */
public class InvokerRegistry implements Invoker {

    private final ExpressionWrapper evaluator;

    private final Map<String, PhasedFunction> functions = new ArrayMap<>();

    public InvokerRegistry(ExpressionWrapper evaluator) {

        this.evaluator = evaluator;
    }

    @Override
    public synchronized PhasedFunction getFunction(@NonNull String function) {
        PhasedFunction ret = functions.get(function);
        if (ret != null) {
            return ret;
        }

        try {
            // The name becomes a statement, so "sum" is evaluated as "sum;".
            Object func = evaluator.evaluate(function + ";");
            if (func instanceof ExpressionFunction) {
                ret = new ScriptFunction(function, (ExpressionFunction) func, evaluator);
                functions.put(function, ret);
                return ret;
            }
        } catch (ParseException | LookupException | TypeException | EvalException e) {
            // Parse, lookup, type and evaluation errors are swallowed, and the caller sees null.
            e.getMessage();
        }

        // Misses are not cached, so each later request for an unresolved name evaluates it again.
        return null;
    }
}
