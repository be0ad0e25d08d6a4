/*
 * Writes an object as JSON text into a caller's StringBuilder. toJson walks the object's fields
 * and writes each one that has a JSON name and a non-null value. Each value goes first to
 * valueToJsonFirstLevel, which handles maps, lists and arrays, and from there to valueToJson.
 * valueToJson writes strings, boxed primitives and org.json values, and encodes nested Jsonable
 * objects with a new encoder. Inside a list or map only those scalar kinds are accepted, so a
 * nested list or map raises JsonException.
 */
package com.huawei.flexiblelayout.json.codec.impl;

import android.text.TextUtils;

import com.huawei.flexiblelayout.json.codec.JsonException;
import com.huawei.flexiblelayout.json.codec.Jsonable;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Encode a pojo object into json.
 */
public class JsonEncode extends Codec {

    /**
     * The object whose fields are read reflectively on each toJson call.
     */
    private final Object mObj;

    public JsonEncode(Object target) {
        mObj = target;
    }


    /**
     * Removes only the comma left after the last written entry. If no entry was written, the
     * buffer ends with "[" or "{" and is left unchanged.
     */
    private void deleteLastComma(StringBuilder json) {
        int last = json.length();
        if (last > 0 && json.charAt(last - 1) == ',') {
            json.delete(last - 1, last);
        }
    }

    private void listToJson(StringBuilder json, List<?> list)
            throws JsonException, IllegalAccessException {
        int size = list.size();
        if (size <= 0) {
            json.append("[]");
            return;
        }
        json.append("[");
        for (int i = 0; i < size; i++) {
            Object item = list.get(i);
            // Nulls are dropped rather than written, so ["x", null, 3] becomes ["x",3]. A list
            // holding only nulls still yields "[]".
            if (item != null) {
                valueToJson(json, item);
                json.append(',');
            }
        }
        deleteLastComma(json);
        json.append("]");
    }

    private void mapToJson(StringBuilder json, Map<String, ?> map)
            throws JsonException, IllegalAccessException {
        if (map.size() <= 0) {
            json.append("{}");
            return;
        }
        json.append("{");
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object key = entry.getKey();
            Object item = entry.getValue();
            if (item != null) {
                // Keys pass through String.valueOf and JSONObject.quote, so they are escaped and a
                // null key becomes "null".
                json.append(JSONObject.quote(String.valueOf(key)));
                json.append(":");
                valueToJson(json, item);
                json.append(',');
            }
        }
        deleteLastComma(json);
        json.append("}");
    }

    /**
     * Convert an object into json.
     *
     * @throws JsonException encode error.
     */
    private void valueToJson(StringBuilder json, Object value)
            throws JsonException, IllegalAccessException {
        if (value instanceof String) {
            json.append(JSONObject.quote((String) value));
        } else if (isPrimitive(value)) {
            // Boxed numbers and booleans are written using their toString form, for example 1.5f
            // becomes 1.5.
            json.append(value);

        } else if (value instanceof JSONObject) {
            json.append(value.toString());

        } else if (value instanceof JSONArray) {
            json.append(value.toString());

        } else if (value instanceof Jsonable) {
            // The start length is recorded because a Jsonable with no fields makes toJson write
            // nothing; "{}" is then added so the output stays valid JSON.
            int start = json.length();
            new JsonEncode(value).toJson(json);
            if (json.length() == start) {
                json.append("{}");
            }

        } else {
            // Character values, and a List, Map or array nested inside a list or map, all end up
            // here.
            throw new JsonException("Unsupported type: " + value.getClass());
        }
    }

    /**
     * Convert an object into json object or array
     *
     * @throws JsonException encode error.
     */
    private void valueToJsonFirstLevel(StringBuilder json, Object value)
            throws JsonException, IllegalAccessException {
        if (value instanceof Map) {
            mapToJson(json, (Map<String, ?>) value);

        } else if (value instanceof List) {
            listToJson(json, (List<?>) value);

        } else if (value.getClass().isArray()) {
            // Elements are read reflectively, so primitive arrays such as int[] are boxed.
            int length = Array.getLength(value);
            // Copying into an Object[] lets arrays share the list path, so null elements of object
            // arrays are dropped too.
            Object[] items = new Object[length];
            for (int i = 0; i < length; i++) {
                items[i] = Array.get(value, i);
            }
            listToJson(json, Arrays.asList(items));
        } else {
            valueToJson(json, value);
        }
    }

    /**
     * Convert to JSON object string.
     *
     * @throws JsonException encode error.
     */
    public void toJson(StringBuilder json) throws JsonException, IllegalAccessException {
        // The fields come back with superclass fields first, so inherited fields are written
        // before the class's own.
        Field[] fields = getDeclaredFieldsRecursively(mObj.getClass());
        // A class with no fields writes nothing at all, not even "{}"; the Jsonable branch of
        // valueToJson relies on this.
        if (fields.length <= 0) {
            return;
        }
        json.append("{");
        for (Field field : fields) {
            // Private fields can be read only after setAccessible. It is called on every field,
            // including those skipped next.
            field.setAccessible(true);
            String name = getJsonName(field);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            Object value = field.get(mObj);
            // Null fields are left out instead of being written as null.
            if (value != null) {
                json.append("\"");
                // Unlike map keys, the field name is written as it stands, without
                // JSONObject.quote.
                json.append(name);
                json.append("\":");
                valueToJsonFirstLevel(json, value);
                json.append(',');
            }
        }
        deleteLastComma(json);
        json.append("}");
    }
}
