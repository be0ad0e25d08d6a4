/*
 * Evaluates JavaScript through a ScriptEngine and keeps the resulting object, throwing
 * IllegalArgumentException if the result is not one. callProperty invokes a named property on that
 * object. createObject wraps the object returned by the script's createObject in a ScriptRuntime
 * with the given parameters, or returns null if the script returns none.
 */
package com.tortetia.litegames;

import com.koushikdutta.quack.JavaScriptObject;

import java.util.Map;

public class UserScript {
    private JavaScriptObject script;
    private final ScriptEngine engine;

    public UserScript(ScriptEngine engine, String js) throws IllegalArgumentException {
        this.engine = engine;
        Object result = engine.evaluate(js);
        script = result instanceof JavaScriptObject ? (JavaScriptObject) result : null;
        if (script == null) {
            throw new IllegalArgumentException("Illegal userScript");
        }
    }

    public Object callProperty(String name, Object... args) {
        return script.callProperty(name, args);
    }

    public ScriptRuntime createObject(Map<String, Object> param) {
        JavaScriptObject jsObject = (JavaScriptObject) callProperty("createObject");
        if (jsObject == null) {
            return null;
        }

        return new ScriptRuntime(jsObject, param);
    }
}
