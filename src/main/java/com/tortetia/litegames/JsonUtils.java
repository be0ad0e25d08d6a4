/*
 * Converts JSON data for the layout engine. copy walks a JSONObject's keys and goes through
 * copyValue into nested objects and arrays, so nested containers are new objects. toJsonObject
 * builds a JSONObject from a MapModel and goes through toJsonValue into nested MapModel and
 * ListModel values. In both paths any other value is passed on as the same object.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.parser.expr.model.ListModel;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSONObject helpers for the layout engine's value getters.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * A deep copy: nested objects and arrays are copied too, so changes to the copy leave the
     * source alone.
     */
    public static JSONObject copy(JSONObject source) {
        // A null source gives null, not an empty object.
        if (source == null) {
            return null;
        }
        JSONObject target = new JSONObject();
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // A key whose put fails is logged and left out, and the loop goes on with the
                // rest, so the copy can have fewer keys than the source.
                target.put(key, copyValue(source.opt(key)));
            } catch (JSONException e) {
                Logger4.warn("JsonUtils", "copy skipped key " + key + ": " + e.getMessage());
            }
        }
        return target;
    }

    private static JSONArray copy(JSONArray source) {
        JSONArray target = new JSONArray();
        for (int i = 0; i < source.length(); i++) {
            // Array elements are copied in index order, so positions match the source.
            target.put(copyValue(source.opt(i)));
        }
        return target;
    }

    private static Object copyValue(Object value) {
        if (value instanceof JSONObject) {
            return copy((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return copy((JSONArray) value);
        }
        // Values that are neither objects nor arrays are shared with the source rather than
        // copied.
        return value;
    }

    /**
     * The map's entries as a JSONObject; nested maps and lists become objects and arrays too.
     */
    public static JSONObject toJsonObject(MapModel map) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : map.keys()) {
            // A JSONException from any nested value ends the whole conversion; unlike copy, no key
            // is skipped.
            json.put(key, toJsonValue(map.get(key)));
        }
        return json;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value instanceof MapModel) {
            return toJsonObject((MapModel) value);
        }
        if (value instanceof ListModel) {
            ListModel list = (ListModel) value;
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                // Each element that is itself a map or list recurses, so a list holding a map {a:
                // 1} becomes the array [{"a": 1}].
                array.put(toJsonValue(list.get(i)));
            }
            return array;
        }
        return value;
    }
}
