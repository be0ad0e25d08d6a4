package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.koushikdutta.quack.JavaScriptObject;

import java.util.Map;

/**
 * A script object made by a user script, used as the global scope of a script engine: names are
 * read from and written to the object's properties, except the Java values given without name
 * mapping, which are kept on the Java side; scripts run with the object's properties in scope.
 */
public class ScriptRuntime {
    @NonNull
    private final JavaScriptObject scriptObject;

    @Nullable
    private final Map<String, Object> notMapping;

    /**
     * @param scriptObject the object the user script created
     * @param notMapping the values given without name mapping, or null
     */
    public ScriptRuntime(@NonNull JavaScriptObject scriptObject, @Nullable Map<String, Object> notMapping) {
        this.scriptObject = scriptObject;
        this.notMapping = notMapping;
    }

    @Nullable
    public Object getValue(@NonNull String name) {
        if (notMapping != null && notMapping.containsKey(name)) {
            return notMapping.get(name);
        }
        return scriptObject.get(name);
    }

    @Nullable
    public <T> T getTypedValue(@NonNull String name, Class<T> clazz) {
        return scriptObject.quackContext.coerceJavaScriptToJava(clazz, getValue(name));
    }

    public void setValue(@NonNull String name, @Nullable Object value) {
        if (notMapping != null && notMapping.containsKey(name)) {
            notMapping.put(name, value);
        } else {
            scriptObject.set(name, value);
        }
    }

    @Nullable
    public Object evaluateScript(@NonNull String script) {
        return scriptObject.quackContext.evaluate(null, scriptObject, script, "userScript");
    }

    public Object invokeFunction(@NonNull String functionName, Object... args) {
        return scriptObject.callProperty(functionName, args);
    }

    /**
     * Lets the object release what it holds through its own "destroy" function, when it has one.
     */
    public void destroy() {
        Object destroy = scriptObject.get("destroy");
        if (destroy instanceof JavaScriptObject && ((JavaScriptObject) destroy).isFunction()) {
            scriptObject.callProperty("destroy");
        }
    }
}
