/*
 * Converts values between the JavaScript bridge and Java: coerceToJava turns script objects into
 * JavaScriptArray or JsonObjectWrapper, and wrapJsonValue turns JSON objects and arrays into those
 * same wrapper types.
 */
package com.tortetia.litegames;

import com.koushikdutta.quack.JavaScriptObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsValueConverter {

    /**
     * Any value that is not a script object, including null, is returned unchanged.
     */
    static Object coerceToJava(Object value) {
        if (!(value instanceof JavaScriptObject)) {
            return value;
        }
        JavaScriptObject jsObject = (JavaScriptObject) value;
        if (jsObject.isArray()) {
            return jsObject.quackContext.coerceJavaScriptToJava(JavaScriptArray.class, jsObject);
        }
        return jsObject.quackContext.coerceJavaScriptToJava(JsonObjectWrapper.class, jsObject);
    }

    static Object wrapJsonValue(Object value) {
        if (value instanceof JSONObject) {
            return new JsonObjectWrapper((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JavaScriptArray wrapped = new JavaScriptArray();
            JSONArray array = (JSONArray) value;
            // Elements are wrapped recursively, so nested arrays become nested JavaScriptArray
            // instances; an element whose read throws is dropped, which shortens the result.
            for (int i = 0; i < array.length(); i++) {
                try {
                    wrapped.add(wrapJsonValue(array.get(i)));
                } catch (JSONException ignored) {
                    // the element is skipped
                }
            }
            return wrapped;
        }
        return value;
    }
}
