package com.huawei.quickcard.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON utilities.
 */
public class JsonUtils {
    /**
     * Create a {@link JSONArray} instance according to the string representation.
     * <p>
     * An empty {@link JSONArray} instance will be returned if {@code data} is null or parsing it failed
     * </p>
     *
     * @param data json string representation of a {@link JSONArray} instance.
     * @return a JSONArray instance.
     */
    public static JSONArray createJsonArray(String data) {
        // Null and malformed text both give an empty array, so callers cannot tell them apart. For
        // example, "[1," gives [].
        if (data == null) {
            return new JSONArray();
        }

        try {
            return new JSONArray(data);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Create a {@link JSONObject} instance according to the string representation.
     * <p>
     * An empty {@link JSONObject} instance will be returned if {@code data} is null or parsing it failed
     * </p>
     *
     * @param data json string representation of a {@link JSONObject} instance.
     * @return a JSONObject instance.
     */
    public static JSONObject createJsonObject(String data) {
        // Null, malformed text, and array text such as "[]" all give an empty object.
        if (data == null) {
            return new JSONObject();
        }

        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Convert json object string to a map instance.
     *
     * @param data json object string
     * @return a map instance
     */
    public static Map<String, Object> json2Map(String data) {
        // This conversion is shallow, because json2Map(JSONObject) uses TIER_SINGLE.
        JSONObject json = createJsonObject(data);
        return json2Map(json);
    }

    /**
     * Convert json array to a list instance.
     *
     * @param jsonArray the json array instance
     * @param outList   the list instance
     */
    @SuppressWarnings("unchecked")
    private static void transformArrayFull(JSONArray jsonArray, @NonNull List<Object> outList) {
        // opt returns raw elements, so JSONObject.NULL is kept as that sentinel rather than Java
        // null. Recursion depth follows the nesting depth of the input.
        for (int i = 0; i < jsonArray.length(); ++i) {
            Object value = jsonArray.opt(i);
            if (value instanceof JSONObject) {
                HashMap<String, Object> map = new HashMap<>();
                transformObjectFull((JSONObject) value, map);
                outList.add(map);
            } else if (value instanceof JSONArray) {
                ArrayList<Object> list = new ArrayList<>();
                transformArrayFull((JSONArray) value, list);
                outList.add(list);
            } else {
                outList.add(value);
            }
        }
    }

    /**
     * Convert json object to a map instance.
     *
     * @param jsonObject json object instance
     * @param outMap     map instance
     */
    @SuppressWarnings("unchecked")
    private static void transformObjectFull(JSONObject jsonObject, Map<String, Object> outMap) {
        // Key order is not kept, because results go into HashMaps. Nested objects and arrays
        // become new HashMap and ArrayList instances, while leaves are copied as-is.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.opt(key);
            if (value instanceof JSONObject) {
                HashMap<String, Object> map = new HashMap<>();
                transformObjectFull((JSONObject) value, map);
                outMap.put(key, map);
            } else if (value instanceof JSONArray) {
                ArrayList<Object> list = new ArrayList<>();
                transformArrayFull((JSONArray) value, list);
                outMap.put(key, list);
            } else {
                outMap.put(key, value);
            }
        }
    }

    /**
     * convert json object to a map instance, putting all the values directly to the map.
     * <p>If values of the json object contains objects instance, they will not be converted to a map</p>.
     *
     * @param jsonObject json object
     * @param outMap     object map
     */
    private static void transformObjectLite(JSONObject jsonObject, Map<String, Object> outMap) {
        // Nested JSONObject and JSONArray values are stored by reference. Changes made through the
        // map's values therefore reach the source JSON.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            outMap.put(key, jsonObject.opt(key));
        }
    }

    /**
     * Convert a {@link JSONObject} instance to a map.
     *
     * @param jsonObject the json object
     * @return a map
     */
    public static Map<String, Object> json2Map(JSONObject jsonObject) {
        // This always returns a new map, which is empty when jsonObject is null.
        HashMap<String, Object> map = new HashMap<>();
        json2Map(jsonObject, map);

        return map;
    }

    /**
     * Convert json object to a map with depth options.
     *
     * @param data    json object data
     * @param options options of depth
     * @return a map
     */
    public static Map<String, Object> json2Map(String data, MapOptions options) {
        JSONObject json = createJsonObject(data);
        return json2Map(json, options);
    }

    /**
     * Convert json object to a map with depth options.
     *
     * @param jsonObject json object instance
     * @param options    options of depth
     * @return a map
     */
    public static Map<String, Object> json2Map(JSONObject jsonObject, MapOptions options) {
        HashMap<String, Object> map = new HashMap<>();
        json2Map(jsonObject, map, options);

        return map;
    }

    /**
     * Convert a {@link JSONObject} instance to a map.
     * <p>
     * Values of the json object will be put in the map directly. If the values contain objects instance, they will
     * not be transferred to a deep map.
     * </p>
     *
     * @param jsonObject json object instance
     * @param outMap     map instance, not null
     */
    public static void json2Map(JSONObject jsonObject, Map<String, Object> outMap) {
        // The default depth is TIER_SINGLE, meaning top-level values only.
        json2Map(jsonObject, outMap, MapOptions.TIER_SINGLE);
    }

    /**
     * Convert a {@link JSONObject} instance to a map.
     *
     * @param jsonObject json object instance
     * @param outMap     map instance, not null
     * @param options    depth that json object converted to the map
     */
    public static void json2Map(JSONObject jsonObject, Map<String, Object> outMap, MapOptions options) {
        // A null object leaves outMap untouched. Otherwise existing entries are kept and entries
        // with the same key are overwritten.
        if (jsonObject == null) {
            return;
        }

        // Null options behave like TIER_SINGLE.
        if (options == MapOptions.TIER_ALL) {
            transformObjectFull(jsonObject, outMap);
        } else {
            transformObjectLite(jsonObject, outMap);
        }
    }

    /**
     * Options of depth that json object converted to a map.
     */
    public enum MapOptions {
        /**
         * Convert json object to a map which contains top level values only.
         */
        TIER_SINGLE,

        /**
         * Convert json object fully to a map, including all values.
         */
        TIER_ALL,
    }
}
