package com.tortetia.litegames;

import com.koushikdutta.quack.JavaScriptObject;

/**
 * Turns values that come from the script engine into Java ones: a script array becomes a
 * JavaScriptArray through the context's coercion, so nested arrays are converted element by
 * element. Every other value is kept as it is.
 */
final class QuackValues {
    private QuackValues() {
    }

    static Object toJava(Object value) {
        if (value instanceof JavaScriptObject) {
            JavaScriptObject jsObject = (JavaScriptObject) value;
            if (jsObject.isArray()) {
                return jsObject.quackContext.coerceJavaScriptToJava(JavaScriptArray.class, jsObject);
            }
        }
        return value;
    }
}
