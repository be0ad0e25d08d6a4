package com.huawei.flexiblelayout.json.codec.impl;

import android.text.TextUtils;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.log.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Decode json into the annotated members of a pojo object, the counterpart of {@link JsonEncode}.
 * Keys the json does not hold leave their members as they are.
 */
public class JsonReaderDecode extends Codec {
    private static final String TAG = "JsonReaderDecode";

    private final Object mObj;

    public JsonReaderDecode(Object target) {
        mObj = target;
    }

    /**
     * Fills every member that getJsonName names from the json. A value that does not fit its
     * member is logged and skipped, so one bad value leaves the others decoded.
     */
    public void fromJson(JsonObj json) {
        if (json == null) {
            return;
        }
        for (Field field : getDeclaredFieldsRecursively(mObj.getClass())) {
            String name = getJsonName(field);
            if (TextUtils.isEmpty(name) || !json.has(name)) {
                continue;
            }
            try {
                Object value = valueFromJson(field.getType(), field, json.get(name));
                if (value != null || !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(mObj, value);
                }
            } catch (IllegalAccessException | RuntimeException e) {
                Log.e(TAG, "Failed to decode field: " + field.getName() + ", " + e.getMessage());
            }
        }
    }

    /**
     * A decoder of the same kind for a nested object.
     */
    protected JsonReaderDecode newSelf(Object target) {
        return new JsonReaderDecode(target);
    }

    /**
     * Makes an object of the class from a nested json object with its no-arg constructor, and
     * decodes the json into it. Any other value gives null.
     */
    protected Object instanceFromValue(Class<?> clazz, Object value) {
        if (!(value instanceof JsonObj)) {
            return null;
        }
        try {
            Object instance = clazz.newInstance();
            newSelf(instance).fromJson((JsonObj) value);
            return instance;
        } catch (IllegalAccessException | InstantiationException e) {
            Log.e(TAG, "Failed to instance: " + clazz + ", " + e.getMessage());
            return null;
        }
    }

    private Object valueFromJson(Class<?> type, Field field, Object value) {
        if (value == null) {
            return null;
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (isPrimitive(type)) {
            return primitiveFromJson(type, value);
        }
        if (List.class.isAssignableFrom(type) && value instanceof JsonArr) {
            Class<?> itemType = field != null ? getGenericParameterizedType(field, 0) : null;
            JsonArr array = (JsonArr) value;
            List<Object> list = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                Object item = itemType != null ? valueFromJson(itemType, null, array.get(i)) : array.get(i);
                if (item != null) {
                    list.add(item);
                }
            }
            return list;
        }
        if (Map.class.isAssignableFrom(type) && value instanceof JsonObj) {
            Class<?> itemType = field != null ? getGenericParameterizedType(field, 1) : null;
            JsonObj object = (JsonObj) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : object.keys()) {
                Object item = object.get(key);
                map.put(key, itemType != null ? valueFromJson(itemType, null, item) : item);
            }
            return map;
        }
        if (value instanceof String && (JsonObj.class == type || JsonArr.class == type)) {
            Object json = Jsons.getJsonObj(value);
            return type.isInstance(json) ? json : null;
        }
        return instanceFromValue(type, value);
    }

    /**
     * Numbers are narrowed to the member's type; numbers and booleans written as strings are
     * parsed. A value that is neither gives null, which leaves a primitive member untouched.
     */
    private static Object primitiveFromJson(Class<?> type, Object value) {
        if (boolean.class == type || Boolean.class == type) {
            if (value instanceof Boolean) {
                return value;
            }
            return value instanceof String ? Boolean.valueOf((String) value) : null;
        }
        Number number;
        if (value instanceof Number) {
            number = (Number) value;
        } else if (value instanceof String) {
            try {
                number = (long.class == type || Long.class == type)
                        ? (Number) Long.valueOf((String) value) : (Number) Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
        if (int.class == type || Integer.class == type) {
            return number.intValue();
        } else if (long.class == type || Long.class == type) {
            return number.longValue();
        } else if (double.class == type || Double.class == type) {
            return number.doubleValue();
        } else if (float.class == type || Float.class == type) {
            return number.floatValue();
        } else if (short.class == type || Short.class == type) {
            return number.shortValue();
        }
        return number.byteValue();
    }
}
