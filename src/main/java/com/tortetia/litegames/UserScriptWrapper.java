package com.tortetia.litegames;

import com.koushikdutta.quack.JavaScriptObject;

import java.util.Map;

/**
 * Wrap the specified scriptObject instance
 */
public class UserScriptWrapper {
    private final ScriptEngine engine;
    private JavaScriptObject userScript;

    /**
     * Create the object by specified object name
     *
     * @param engine The engine used for create or find the object
     * @param name   The name of the script object
     * @throws IllegalArgumentException If the object specified is not a script object
     */
    public UserScriptWrapper(ScriptEngine engine, String name) throws IllegalArgumentException {
        this.engine = engine;
        // getTyped gives null when the name is not a JavaScriptObject. The check below turns that
        // into an exception, so userScript is never null afterwards.
        this.userScript = engine.getTyped(name, JavaScriptObject.class);
        if (userScript == null) {
            throw new IllegalArgumentException("Illegal userScript");
        }
    }

    /**
     * Get or call specified property in the script object
     *
     * @param prop The name of the property
     * @param args The args pass to the property if the property is a function
     * @return The result if script execute successfully
     */
    public Object callScriptProperty(String prop, Object... args) {
        // The args are passed through unchanged. A call with no args passes an empty array.
        return userScript.callProperty(prop, args);
    }

    /**
     * Create a normal script object
     *
     * @param notMapping The not name mapping property use for the object<br/>
     *                   could be null if no name mapping property need to provide
     * @return The object could using in script engine global<br/>
     * return null If the result from 'createObject' is null
     */
    public ScriptRuntime createScriptObject(Map<String, Object> notMapping) {
        // A non-null result that is not a JavaScriptObject throws ClassCastException here. Only a
        // null result returns null.
        JavaScriptObject jsObject = (JavaScriptObject) callScriptProperty("createObject");
        if (jsObject == null) return null;
        return new ScriptRuntime(jsObject, notMapping);
    }
}
