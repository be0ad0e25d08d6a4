/*
 * Exposes a JSONObject to the Quack JavaScript bridge as a proxy. Field reads and writes go
 * straight to the JSON object, with values converted through JsValueConverter in each direction.
 */
package com.tortetia.litegames;

import com.koushikdutta.quack.JavaObjectProxy;
import com.koushikdutta.quack.JavaScriptObject;
import com.koushikdutta.quack.QuackCoercion;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectWrapper implements JavaObjectProxy {

    public static QuackCoercion<JsonObjectWrapper, Object> COERCION = new QuackCoercion<JsonObjectWrapper, Object>() {
        @Override
        public JsonObjectWrapper coerce(Class type, Object value) {
            // Converts a JavaScript object by stringifying it and reparsing the text as JSON; text
            // that fails to parse yields null instead of a wrapper.
            JavaScriptObject obj = (JavaScriptObject) value;
            JSONObject json;
            try {
                json = new JSONObject(obj.stringify());
                return new JsonObjectWrapper(json);
            } catch (JSONException e) {
                return null;
            }
        }
    };

    private JSONObject json;

    public JsonObjectWrapper(JSONObject json) {
        this.json = json;
    }

    @Override
    public Object getFieldValue(String field) {
        Object value;
        Object converted;
        try {
            // A missing key makes json.get throw JSONException, which is reported as null.
            value = json.get(field);
            converted = JsValueConverter.wrapJsonValue(value);
            // When conversion returned a different object, it is stored back through
            // setFieldValue, which applies coerceToJava before putting it.
            if (value != converted) {
                setFieldValue(field, converted);
            }
            return converted;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void setFieldValue(String field, Object value) {
        try {
            // Values that JSONObject.put rejects, such as non-finite numbers, are dropped
            // silently.
            json.put(field, JsValueConverter.coerceToJava(value));
        } catch (JSONException ignore) {
        }
    }
}
