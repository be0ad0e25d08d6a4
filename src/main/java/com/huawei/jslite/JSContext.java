package com.huawei.jslite;

import com.koushikdutta.quack.JavaScriptObject;
import com.koushikdutta.quack.QuackContext;
import com.koushikdutta.quack.QuackJavaScriptCoercion;
import com.tortetia.litegames.JsFunctionWrapper;
import com.tortetia.litegames.JsObjectWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * JSContext is interact with JS objects in the environment, which has a lot of APIs similar to QuackContext.
 */
public class JSContext {
    private static final String CONTEXT_NAME = "JSContext";

    private QuackContext context;

    /**
     * Holds only keys stored through setGlobal, so getGlobals never reports globals created by
     * scripts.
     */
    private Set<String> globalKeys = new HashSet<>();

    JSContext(long globalContextRef) {
        context = QuackContext.create(globalContextRef);
        // Must be set before any lookup, because fromContext recovers this wrapper through the
        // referrer.
        context.setReferrer(this);

        // js to java coercer
        context.putJavaScriptToJavaCoercion(JsFunctionWrapper.class, JsFunctionWrapper.COERCION);
        context.putJavaScriptToJavaCoercion(JsObjectWrapper.class, JsObjectWrapper.COERCION);

        // java to js coercer
        context.putJavaToJavaScriptCoercion(String.class, (clz, s) -> coerceString(clz, s));
        context.putJavaToJavaScriptCoercion(Integer.TYPE, (clz, ret) -> coerceInt(clz, ret));
        context.putJavaToJavaScriptCoercion(Integer.class, (clz, ret) -> coerceInteger(clz, ret));
        context.putJavaToJavaScriptCoercion(Boolean.TYPE, (clz, ret) -> coerceBoolean(clz, ret));
        context.putJavaToJavaScriptCoercion(Boolean.class, (clz, ret) -> coerceBooleanObject(clz, ret));
    }

    /**
     * Get the paired js context from QuackContext.
     * @param context context
     * @return js context,it might return null if the QuackContext hasn't put the referrer.
     */
    public static JSContext fromContext(QuackContext context) {
        Object referrer = context.getReferrer();
        if (referrer instanceof JSContext) {
            return (JSContext) referrer;
        }

        // Returned when no referrer was set or the referrer is some other type.
        return null;
    }

    private static Object coerceString(Class clazz, String s) {
        return s;
    }

    private static Object coerceInt(Class clazz, Integer ret) {
        return ret;
    }

    private static Object coerceInteger(Class clazz, Integer ret) {
        return ret;
    }

    private static Object coerceBoolean(Class clazz, Boolean ret) {
        return ret;
    }

    private static Object coerceBooleanObject(Class clazz, Boolean ret) {
        return ret;
    }

    /**
     * Clear the global keys set.
     */
    public void clearGlobalKeys() {
        // Only forgets the tracked names. The values stay on the JS global object.
        globalKeys.clear();
    }

    /**
     * Close quick js context and clear the global keys set.
     */
    public void destroy() {
        // Keys are cleared before the context is closed. After close, isClosed reports true.
        clearGlobalKeys();
        context.close();
    }

    /**
     * refer to QuackContext coerceJavaToJavaScript
     *
     * @param hint refer to QuackContext coerceJavaToJavaScript
     * @param value refer to QuackContext coerceJavaToJavaScript
     * @return refer to QuackContext coerceJavaToJavaScript
     */
    public Object coerceJavaToJavaScript(Class hint, Object value) {
        return context.coerceJavaToJavaScript(hint, value);
    }

    /**
     * refer to QuackContext evaluate
     *
     * @param js js script
     */
    public Object evaluate(String js) {
        return context.evaluate(js);
    }

    /**
     * evaluate value work on JavaScriptObject
     *
     * @param js string
     * @param scope JavaScriptObject
     */
    public Object evaluateWithScope(String js, JavaScriptObject scope) {
        // Same as evaluateWithScopeAs, but with a null type, so no conversion target is given.
        return context.evaluate(null, scope, js, "?");
    }

    /**
     * evaluate value as [type] work on JavaScriptObject
     *
     * @param js string
     * @param scope JavaScriptObject
     */
    public <T> T evaluateWithScopeAs(String js, JavaScriptObject scope, Class<T> type) {
        return context.evaluate(type, scope, js, "?");
    }

    /**
     * refer to QuackContext's evaluate
     *
     * @param js js script
     * @param type the destination class type
     * @param <T> template type
     * @return the object of the destination class type
     */
    public <T> T evaluateAs(String js, Class<T> type) {
        return context.evaluate(js, type);
    }

    /**
     * Get value from js object.
     *
     * @param key key
     * @return value
     */
    public Object getGlobal(String key) {
        return getGlobalObject().get(key);
    }

    /**
     * Get all keys and values in the globals.
     *
     * @return global infos.
     */
    public Map<String, Object> getGlobals() {
        // Values are read live, so a key that a script deleted still appears, paired with whatever
        // get now returns.
        Map<String, Object> globals = new HashMap<>(globalKeys.size());
        for (String key : globalKeys) {
            globals.put(key, getGlobal(key));
        }

        return globals;
    }

    /**
     * Get global js object
     *
     * @return global js object
     */
    public JavaScriptObject getGlobalObject() {
        return context.getGlobalObject();
    }

    /**
     * Check whether the js context is closed.
     *
     * @return true represents the js context is closed
     */
    public boolean isClosed() {
        return context.isClose();
    }

    /**
     * Set global js object
     *
     * @param key key
     * @param value value
     */
    public boolean setGlobal(String key, Object value) {
        boolean result = getGlobalObject().set(key, value);
        // A key is tracked only when the set succeeds, so a failed set leaves getGlobals
        // unchanged.
        if (result) {
            globalKeys.add(key);
        }
        return result;
    }

    /**
     * Set a coercer for js obejct to java object.
     *
     * @param coercer coercer
     */
    public void setCoerceJavaScriptToJava(QuackJavaScriptCoercion coercer) {
        context.setCoerceJavaScriptToJava(coercer);
    }
}
