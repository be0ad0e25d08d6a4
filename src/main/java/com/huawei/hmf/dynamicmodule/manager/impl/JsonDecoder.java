/*
 * Fills an object's annotated fields from a JSON object using reflection. decode walks the fields
 * FieldCodec reports, reads each key that is present and not null, and converts the value
 * according to the field's declared type. Simple values go through readSimple. Lists and maps go
 * through readList and readMap, which take the element type from the field's generic argument.
 * Other types recurse into a new JsonDecoder on the nested object. readValue is the shared
 * converter for list items and map values, and it builds a fresh instance for every nested object
 * it meets.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fills the {@link JsonField} fields of a bean from a JSON object. Keys the JSON lacks leave
 * their fields as they are; a nested bean is filled in place when the field already holds one.
 */
class JsonDecoder extends FieldCodec {
    /**
     * The object that decode writes into; it is changed in place and never replaced.
     */
    private final Object bean;

    JsonDecoder(Object bean) {
        this.bean = bean;
    }

    void decode(JSONObject json) throws JSONException, IllegalAccessException {
        for (Field field : getAllFields(bean.getClass())) {
            String name = getFieldName(field);
            // A field is skipped when it has no JSON name, is final, or its key is absent or JSON
            // null, so in each of those cases it keeps whatever value it already held.
            if (name.isEmpty() || Modifier.isFinal(field.getModifiers()) || !json.has(name)
                    || json.isNull(name)) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            // Characters are tested here alongside isPrimitiveType so that they take readSimple's
            // first-character path.
            if (isPrimitiveType(type) || type == String.class || type == Character.class
                    || type == char.class) {
                field.set(bean, readSimple(json.get(name), type));
            } else if (List.class.isAssignableFrom(type) || Collection.class == type) {
                // The field gets a new ArrayList, replacing any list it held; the item type comes
                // from the field's first generic argument.
                field.set(bean, readList(json.getJSONArray(name), getGenericClass(field, 0)));
            } else if (Map.class.isAssignableFrom(type)) {
                // Index 1 is the map's value type, since index 0 is the key type; keys stay
                // strings exactly as they appear in the JSON.
                field.set(bean, readMap(json.getJSONObject(name), getGenericClass(field, 1)));
            } else {
                // Reusing a nested object the field already holds keeps those of its fields that
                // the nested JSON lacks; only a null field gets a new instance.
                Object nested = field.get(bean);
                if (nested == null) {
                    nested = newInstance(type);
                }
                new JsonDecoder(nested).decode(json.getJSONObject(name));
                field.set(bean, nested);
            }
        }
    }

    /**
     * Needs a no-argument constructor; an InstantiationException, such as for an interface or an
     * abstract type, is rethrown as JSONException.
     */
    private static Object newInstance(Class<?> type) throws JSONException, IllegalAccessException {
        try {
            return type.newInstance();
        } catch (InstantiationException e) {
            throw new JSONException("cannot create " + type.getName());
        }
    }

    private static Object readValue(Object value, Class<?> type) throws JSONException, IllegalAccessException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // With a null or Object element type, the org.json value is returned as it is, so a
        // JSONObject item stays a JSONObject.
        if (type == null || type == Object.class) {
            return value;
        }
        if (isPrimitiveType(type) || type == String.class || type == Character.class) {
            return readSimple(value, type);
        }
        // Any non-simple element type must arrive as a JSON object; for example, a number inside a
        // list of beans throws here.
        if (!(value instanceof JSONObject)) {
            throw new JSONException("expected an object for " + type.getName() + ": " + value);
        }
        Object nested = newInstance(type);
        new JsonDecoder(nested).decode((JSONObject) value);
        return nested;
    }

    private static List<Object> readList(JSONArray array, Class<?> itemType) throws JSONException, IllegalAccessException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(readValue(array.get(i), itemType));
        }
        return list;
    }

    private static Map<String, Object> readMap(JSONObject object, Class<?> valueType)
            throws JSONException, IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, readValue(object.get(key), valueType));
        }
        return map;
    }

    private static Object readSimple(Object value, Class<?> type) throws JSONException {
        if (type == String.class) {
            return value.toString();
        }
        if (type == char.class || type == Character.class) {
            String text = value.toString();
            // An empty string gives the NUL character, and longer text keeps only its first
            // character, so "ab" reads as 'a'.
            return text.isEmpty() ? '\0' : text.charAt(0);
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            // Non-boolean input is parsed from its text: "true" in any letter case gives true, and
            // anything else gives false.
            return Boolean.parseBoolean(value.toString());
        }
        Number number;
        try {
            // Text is parsed as a double first, so "12.7" read into an int field becomes 12
            // through intValue's truncation.
            number = value instanceof Number ? (Number) value : Double.valueOf(value.toString());
        } catch (NumberFormatException e) {
            throw new JSONException("not a number: " + value);
        }
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            // A long given as text is reparsed with Long.valueOf, so "9007199254740993" keeps its
            // last digit, which a double would round away.
            return value instanceof Number ? number.longValue() : Long.valueOf(value.toString());
        }
        if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        if (type == short.class || type == Short.class) {
            return number.shortValue();
        }
        // Every type not matched above is read as a byte, and narrowing wraps around, so 300
        // becomes 44.
        return number.byteValue();
    }
}
