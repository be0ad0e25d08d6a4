/*
 * Turns JavaScript values from a quack context into JsonObj and JsonArr trees. convertTo picks a
 * converter from a registry keyed by target class, while convertToObject and convertToArray walk
 * the value recursively. In that walk, convertValue sends nested arrays and plain objects back
 * into those two methods, and passes non-JavaScript values through unchanged. Functions and other
 * JavaScript values become null: they are dropped from objects but still passed to put in arrays.
 * For example, {name: "x", run: function(){}, tags: ["a", {k: "v"}]} becomes an object holding
 * name and tags, without run.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;
import com.koushikdutta.quack.JavaScriptObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Used to convert JavaScriptObject values to Java types
 */
class JavaScriptObjectConverter {

    /**
     * Only JsonObj and JsonArr have converters, so convertTo returns null for any other
     * class.
     */
    private static final Map<Class<?>, Converter<?>> CONVERTERS = new HashMap<>();

    // Automatic register
    static {
        // The JsonObj entry maps straight to convertToObject, so convertTo(obj, JsonObj.class)
        // never returns null for a non-null object.
        CONVERTERS.put(JsonObj.class, new Converter<JsonObj>() {
            @Override
            public JsonObj convert(@NonNull JavaScriptObject object) {
                return convertToObject(object);
            }
        });

        CONVERTERS.put(JsonArr.class, new Converter<JsonArr>() {
            @Override
            public JsonArr convert(@NonNull JavaScriptObject object) {
                return convertToArray(object);
            }
        });
    }

    /**
     * Turns one non-null JavaScriptObject into a T; convertWith accepts any implementation, not
     * only the registered ones.
     */
    public interface Converter<T> {
        T convert(@NonNull JavaScriptObject object);
    }

    /**
     * Evaluates Object.keys inside the object's own context and calls it on the object, then reads
     * the resulting JavaScript array as strings. It returns null once the context is closed, and
     * convertToObject then yields an empty object.
     */
    private static Iterable<String> getKeys(@NonNull JavaScriptObject object) {
        if (object.quackContext.isClose()) {
            return null;
        }
        JavaScriptObject keys = (JavaScriptObject) ((JavaScriptObject) object.quackContext.evaluate("Object.keys"))
                .call(object);
        return keys.asJSValue().asIterable(String.class);
    }

    /**
     * Null input gives null without calling the converter.
     */
    static <T> T convertWith(@Nullable JavaScriptObject object, @NonNull Converter<T> converter) {
        if (object == null) {
            return null;
        }
        return converter.convert(object);
    }

    static <T> T convertTo(@Nullable JavaScriptObject object, @NonNull Class<T> clazz) {
        if (object == null) {
            return null;
        } else {
            // The unchecked cast holds because the static block pairs each class with a converter
            // producing that same class. An unregistered class, such as String, gets null here.
            Converter<T> converter = (Converter<T>) CONVERTERS.get(clazz);
            return converter == null ? null : converter.convert(object);
        }
    }

    /**
     * Recursion happens here: an array goes to convertToArray and a plain object goes to
     * convertToObject. Functions and other JavaScript values become null, and non-JavaScript
     * values (strings, numbers, booleans, null) are returned as they are.
     */
    private static Object convertValue(Object item) {
        if (item instanceof JavaScriptObject) {
            if (isJsArray(item)) {
                return convertToArray(((JavaScriptObject) item));
            } else if (isJsObject(item)) {
                return convertToObject(((JavaScriptObject) item));
            } else {
                return null;
            }
        }
        return item;
    }

    /**
     * Convert the value to the target type if it is a JavaScriptObject
     *
     * @param value      Original object
     * @param targetType target type
     * @return the converted value, or the original value if it is no JavaScriptObject
     */
    static Object convertOrPass(@Nullable Object value, @NonNull Class<?> targetType) {
        // For a JavaScriptObject this follows convertTo, so an unregistered target type gives null
        // instead of the original value.
        if (value instanceof JavaScriptObject) {
            return convertTo((JavaScriptObject) value, targetType);
        } else {
            return value;
        }
    }

    /**
     * 将 {@link JavaScriptObject} 类型的对象参数转换为 {@link JsonObj} 对象
     *
     * @param object 接收对象参数
     * @return 如果是正确参数类型，返回转换后的 JsonObj 对象，否则空的 JsonObj 对象
     */
    @NonNull
    static JsonObj convertToObject(@NonNull JavaScriptObject object) {
        // Starts from an empty object, so an array, a function or a closed context all produce {}
        // rather than null.
        JsonObj result = Jsons.toJsonObj(new JSONObject());
        if (isJsObject(object)) {
            Iterable<String> keys = getKeys(object);
            if (keys != null) {
                for (String key : keys) {
                    Object item = object.get(key);
                    Object resItem = convertValue(item);
                    // Entries that convertValue turned into null are skipped, so keys holding
                    // functions are absent from the result.
                    if (resItem != null) {
                        result.put(key, resItem);
                    }
                }
            }
        }
        return result;
    }

    static boolean isJsArray(Object item) {
        return item instanceof JavaScriptObject && ((JavaScriptObject) item).isArray();
    }

    /**
     * 将方法调用中的接收者 {@link JavaScriptObject} 类型的数组参数转换为 {@link JsonArr} 对象
     *
     * @param object 接收数组参数
     * @return 如果是正确参数类型，返回转换后的 JsonArr 对象，否则空的 JsonArr 对象
     */
    @NonNull
    static JsonArr convertToArray(@NonNull JavaScriptObject object) {
        // An input that isn't a JavaScript array produces an empty JsonArr.
        JsonArr array = (JsonArr) Jsons.toJson(new JSONArray());
        if (isJsArray(object)) {
            for (Object item : object.asJSValue().asIterable(Object.class)) {
                // Unlike convertToObject, a null from convertValue is still passed to put rather
                // than skipped.
                array.put(convertValue(item));
            }
        }
        return array;
    }

    static boolean isJsFunction(Object item) {
        return item instanceof JavaScriptObject && ((JavaScriptObject) item).isFunction();
    }

    /**
     * Covers every JavaScriptObject that is neither an array nor a function; convertValue
     * therefore maps nothing to null through this branch.
     */
    static boolean isJsObject(Object item) {
        return item instanceof JavaScriptObject
                && !((JavaScriptObject) item).isArray()
                && !((JavaScriptObject) item).isFunction();
    }
}
