package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.koushikdutta.quack.JavaScriptObject;

/**
 * The JavaScript side of a computed value: either a getter function, or an object with a "get"
 * function and, when the value may be written, a "set" function.
 */
public class JsBridge {
    @NonNull
    private final JavaScriptObject jsObj;

    public JsBridge(@NonNull JavaScriptObject jsObj) {
        this.jsObj = jsObj;
    }

    /**
     * @return the value the getter gives now
     */
    @Nullable
    public Object evaluate() {
        if (jsObj.isFunction()) {
            return jsObj.call();
        }
        return jsObj.callProperty("get");
    }

    /**
     * Hands the value to the setter.
     *
     * @return false when the computed value has no setter
     */
    public boolean setValue(@Nullable Object value) {
        if (jsObj.isFunction() || !(jsObj.get("set") instanceof JavaScriptObject)) {
            return false;
        }
        jsObj.callProperty("set", value);
        return true;
    }
}
