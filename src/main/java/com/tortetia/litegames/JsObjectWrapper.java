package com.tortetia.litegames;

import com.koushikdutta.quack.JavaScriptObject;
import com.koushikdutta.quack.QuackCoercion;

/**
 * A JavaScript object handed to Java code that asks for a JsObjectWrapper.
 */
public class JsObjectWrapper {
    /**
     * Wraps JavaScript objects; any other value gives null.
     */
    public static final QuackCoercion<JsObjectWrapper, Object> COERCION =
            (clazz, value) -> value instanceof JavaScriptObject
                    ? new JsObjectWrapper((JavaScriptObject) value) : null;

    private final JavaScriptObject javaScriptObject;

    public JsObjectWrapper(JavaScriptObject javaScriptObject) {
        this.javaScriptObject = javaScriptObject;
    }
}
