/*
 * Wraps a QuackContext created from a long handle, registering Java-to-JavaScript coercions for
 * strings, ints and booleans, and JavaScript-to-Java coercions for the function and array types.
 * It records the names of globals that setGlobal set successfully, so getGlobals can rebuild them.
 * Globals defined any other way are not tracked. The wrapper stores itself as the Quack referrer,
 * so fromContext can map a bare QuackContext back to it.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.JavaScriptObject;
import com.koushikdutta.quack.QuackContext;
import com.tortetia.litegames.JavaScriptArray;
import com.tortetia.litegames.JsFunctionCoercion;
import com.tortetia.litegames.TypeCoercer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ScriptContext {
    private QuackContext quackContext;
    private Set<String> globalNames = new HashSet<>();

    @SuppressWarnings("unchecked")
    ScriptContext(long handle) {
        quackContext = QuackContext.create(handle);
        // Lets fromContext recover this wrapper from the QuackContext alone.
        quackContext.setReferrer(this);

        quackContext.putJavaScriptToJavaCoercion(JsFunctionCoercion.class, JsFunctionCoercion.functionCoercion);
        quackContext.putJavaScriptToJavaCoercion(JavaScriptArray.class, JavaScriptArray.arrayCoercion);

        quackContext.putJavaToJavaScriptCoercion(String.class, StringCoercion.INSTANCE);
        quackContext.putJavaToJavaScriptCoercion(int.class, IntPrimitiveCoercion.INSTANCE);
        quackContext.putJavaToJavaScriptCoercion(Integer.class, IntegerCoercion.INSTANCE);
        quackContext.putJavaToJavaScriptCoercion(boolean.class, BooleanPrimitiveCoercion.INSTANCE);
        quackContext.putJavaToJavaScriptCoercion(Boolean.class, BooleanCoercion.INSTANCE);
    }

    public static ScriptContext fromContext(QuackContext context) {
        Object referrer = context.getReferrer();
        // Returns null for a context whose referrer is absent or is some other object.
        return referrer instanceof ScriptContext ? (ScriptContext) referrer : null;
    }

    /**
     * Clears the recorded names of the globals set through setGlobal.
     */
    public void clearGlobals() {
        globalNames.clear();
    }

    public void close() {
        // Names are dropped first, so later getGlobals calls return an empty map without touching
        // the closed context.
        clearGlobals();
        quackContext.close();
    }

    public Object coerceToJavaScript(Class type, Object obj) {
        return quackContext.coerceJavaToJavaScript(type, obj);
    }

    /**
     * Evaluates the specified script and returns the result.
     */
    public Object evaluate(String script) {
        return quackContext.evaluate(script);
    }

    public Object evaluateWithScope(String script, JavaScriptObject scope) {
        // Same call as evaluateWithScopeAs but with no target class.
        return quackContext.evaluate(null, scope, script, "?");
    }

    @SuppressWarnings("unchecked")
    public <T> T evaluateWithScopeAs(String script, JavaScriptObject scope,
                                     Class<T> cls) {
        return (T)quackContext.evaluate(cls, scope, script, "?");
    }

    @SuppressWarnings("unchecked")
    public <T> T evaluateAs(String script, Class<T> cls) {
        return (T)quackContext.evaluate(script, cls);
    }

    public Object getGlobal(String name) {
        return globalObject().get(name);
    }

    public Map<String, Object> getGlobals() {
        // Values are read from the global object at call time, so a global changed by script shows
        // its current value.
        Map<String, Object> map = new HashMap<>(globalNames.size());
        for (String name: globalNames) {
            map.put(name, getGlobal(name));
        }
        return map;
    }

    public JavaScriptObject globalObject() {
        return quackContext.getGlobalObject();
    }

    public boolean isClosed() {
        return quackContext.isClose();
    }

    /**
     * @return whether the global was set.
     */
    public boolean setGlobal(String name, Object value) {
        // A name is recorded only when the set succeeds, and the Set keeps one entry per name
        // across repeated calls.
        boolean success = globalObject().set(name, value);
        if (success) {
            globalNames.add(name);
        }
        return success;
    }

    public void setCoercion(TypeCoercer coercer) {
        quackContext.setCoerceJavaScriptToJava(coercer);
    }
}
