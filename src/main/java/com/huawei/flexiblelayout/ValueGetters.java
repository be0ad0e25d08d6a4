/*
 * Builds suppliers that turn a raw value into a requested type: a binding is wrapped in
 * BindingValue and any other value in DeferredValue, each with a converter chosen by type.
 * Requests for JSONObject get a converter for JSONObject, MapModel and JSON text; every other type
 * uses a cast with numeric coercion.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.directive.BindDirective;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;
import com.huawei.flexiblelayout.parser.expr.utils.Utils;
import com.tortetia.litegames.JsonUtils;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ValueSupplier2;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueGetters {

    public static <T> ValueSupplier2<T> create(Object value, Class<T> type) {
        if (value instanceof BindDirective.Binding) {
            return new BindingValue<>((BindDirective.Binding) value, createGetter(type));
        }
        return new DeferredValue<>(value, createGetter(type));
    }

    /**
     * Only JSONObject gets its own converter; the unchecked cast holds because type equals
     * JSONObject.class on that path.
     */
    static <T> Converter<T> createGetter(Class<T> type) {
        if (JSONObject.class == type) {
            return (Converter<T>) new JsonObjectGetter();
        }
        return new ClassGetter<T>(type);
    }

    static class ClassGetter<T> implements Converter<T> {
        private final Class<T> type;
        public ClassGetter(Class<T> type) {
            this.type = type;
        }

        @Override
        public T convert(Object value) {
            if (value == null) {
                return null;
            }
            Object object = value;
            // For a String target any value becomes its text first, e.g. 5 becomes "5".
            if (String.class == type) {
                object = String.valueOf(value);
            }
            // A number type reads numbers and numeric text, e.g. "3" becomes 3.
            Object number = Utils.toNumberValue(type, object);
            // When toNumberValue returns null, the value is left as it was.
            if (number != null) {
                object = number;
            }
            try {
                // A failed cast is logged and gives null instead of throwing.
                return type.cast(object);
            } catch (ClassCastException e) {
                Logger4.warn("GetterFactory", "ClassCastException: " + e.getMessage());
            }
            return null;
        }
    }

    static class JsonObjectGetter implements Converter<JSONObject> {
        @Override
        public JSONObject convert(Object value) {
            if (value == null) {
                return null;
            }

            if (value instanceof JSONObject) {
                // JSONObject input goes through JsonUtils.copy; MapModel input is first turned
                // into a JSONObject and then passed through it too.
                return JsonUtils.copy((JSONObject) value);
            } else if (value instanceof MapModel) {
                try {
                    return JsonUtils.copy(JsonUtils.toJsonObject((MapModel) value));
                } catch (JSONException e) {
                    Logger4.error("GetterFactory", "JSONException cast MapModel to JSONObject.");
                }
            } else if (value instanceof String) {
                // Text that does not parse as a JSON object gives null, with nothing logged.
                try {
                    return new JSONObject((String) value);
                } catch (JSONException e) {
                }
            }
            // Any other input type, and every failed conversion above, ends here with null.
            return null;
        }
    }
}
