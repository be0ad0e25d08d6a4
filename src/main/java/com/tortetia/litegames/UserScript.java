package com.tortetia.litegames;

import com.koushikdutta.quack.JavaScriptObject;

import java.util.Map;

public class UserScript {
    private JavaScriptObject script;
    private final ScriptEngine engine;

    /**
     * The script must evaluate to a JavaScript object; a null result is rejected with
     * IllegalArgumentException.
     */
    public UserScript(ScriptEngine engine, String js) throws IllegalArgumentException {
        this.engine = engine;
        script = engine.evaluate(js, JavaScriptObject.class);
        if (script == null) {
            throw new IllegalArgumentException("Illegal userScript");
        }
    }

    public Object callProperty(String name, Object... args) {
        return script.callProperty(name, args);
    }

    public ScriptObject createObject(Map<String, Object> param) {
        // Calls the script's createObject with no arguments; null from the script gives null here.
        JavaScriptObject obj = (JavaScriptObject) callProperty("createObject");
        if (obj == null) {
            return null;
        }

        return new ScriptObject(obj, param);
    }
}
