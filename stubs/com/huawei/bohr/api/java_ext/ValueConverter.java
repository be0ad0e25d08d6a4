// Stand-in for the Bohr expression engine's ValueConverter: converts a script function's
// arguments from Java and its results back to Java.
package com.huawei.bohr.api.java_ext;

import com.tortetia.litegames.ExpressionWrapper;

public final class ValueConverter {
    private ValueConverter() {
    }

    /** The Java value for a script value (see JavaValueConverter.toJava). */
    public static Object toJava(Object value) {
        return JavaValueConverter.toJava(value);
    }

    /**
     * The script arguments for a call made in the given context, one per Java parameter. Each
     * value converts on its own, so the context only tells where the call runs.
     */
    public static Object[] toScriptArgs(ExpressionWrapper context, Object... params) {
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = JavaValueConverter.toScript(params[i]);
        }
        return args;
    }
}
