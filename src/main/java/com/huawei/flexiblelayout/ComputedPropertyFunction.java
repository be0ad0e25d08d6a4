/*
 * Exposes one shared instance to a JavaScript context as the global function computed, which turns
 * its first argument, when that is a JavaScriptObject, into an ObservableValue.
 */
package com.huawei.flexiblelayout;

import com.huawei.jslite.JSContext;
import com.koushikdutta.quack.JavaScriptObject;
import com.tortetia.litegames.ObservableValue;
import com.tortetia.litegames.VarargsInvoker;

public class ComputedPropertyFunction implements VarargsInvoker {
    private static final ComputedPropertyFunction instance = new ComputedPropertyFunction();

    private ComputedPropertyFunction() {
    }

    public static ComputedPropertyFunction getInstance() {
        return instance;
    }

    public void registerFunction(JSContext jsContext) {
        jsContext.setGlobal("computed", jsContext.coerceJavaToJavaScript(VarargsInvoker.class, this));
    }

    /**
     * Arguments after the first are ignored; no arguments, or a first argument of any other type,
     * yields null.
     */
    @Override
    public Object invoke(Object... args) {
        if (args == null || args.length < 1) {
            return null;
        }
        if (!(args[0] instanceof JavaScriptObject)) {
            return null;
        }
        return new ObservableValue((JavaScriptObject)args[0]);
    }
}
