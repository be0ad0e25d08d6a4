/*
 * Adapts a script context to the expression-context interface used by the quick card executor.
 * Every call first checks whether the underlying context is closed. If it is, or the key or script
 * is empty, lookups and evaluations return null or an empty array, and writes are dropped without
 * an error.
 */
package com.huawei.qcardsupport.qcard.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.script.IScriptContext;
import com.huawei.quickcard.elexecutor.IExpressionContext;
import com.koushikdutta.quack.JavaScriptObject;

public class QContext implements IExpressionContext {
    private static final String TAG = "QContext";

    private final IScriptContext mJsContext;

    public QContext(@NonNull IScriptContext context) {
        mJsContext = context;
    }

    @Override
    public Object evaluate(String script) {
        if (mJsContext.isClosed() || TextUtils.isEmpty(script)) {
            return null;
        }

        return mJsContext.evaluate(script);
    }

    @Override
    public Object[] evaluate(String[] scripts) {
        // Null, empty or closed input gives an empty array rather than null, so callers can always
        // index the result by its length.
        if ((scripts == null) || (scripts.length == 0) || mJsContext.isClosed()) {
            return new Object[0];
        }

        // All scripts are batched into one evaluation. For {"a+1","b"} the text is "var ret =
        // [];", then "ret[0] = (a+1);", then "ret[1] = (b);", then "ret;", and the final
        // expression yields the array. The parentheses make each script parse as a single
        // expression.
        StringBuilder builder = new StringBuilder();
        builder.append("var ret = [];").append('\n');
        for (int i = 0; i < scripts.length; ++i) {
            builder.append("ret[").append(i).append("] =").append(" (").append(scripts[i])
                    .append(");").append('\n');
        }
        builder.append("ret;");
        Object ret = evaluate(builder.toString());
        // A result that is not a script object, including the null returned for a closed context,
        // gives an empty array instead of a partial one.
        if (!(ret instanceof JavaScriptObject)) {
            return new Object[0];
        }
        JavaScriptObject jsArray = (JavaScriptObject) ret;
        Object[] values = new Object[scripts.length];
        // The output always has one slot per input script, filled from the matching index of the
        // script array.
        for (int i = 0; i < values.length; ++i) {
            values[i] = jsArray.get(i);
        }
        return values;
    }

    @Override
    public Object get(String key) {
        if (mJsContext.isClosed() || TextUtils.isEmpty(key)) {
            return null;
        }

        return mJsContext.get(key);
    }

    @Override
    public void set(String key, Object value) {
        if (mJsContext.isClosed() || TextUtils.isEmpty(key)) {
            return;
        }

        mJsContext.set(key, value);
    }

    boolean isClosed() {
        return mJsContext.isClosed();
    }

    /**
     * This writes through the same guarded path as set. The provider uses it to push registered
     * host interfaces into the script context.
     */
    void setBuildIn(String key, Object value) {
        if (mJsContext.isClosed() || TextUtils.isEmpty(key)) {
            return;
        }
        mJsContext.set(key, value);
    }
}
