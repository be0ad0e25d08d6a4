/*
 * Turns strings, org.json containers and the program's own map and list types into wrappers of two
 * families: DataMap and JsonArray2, or MutableJsonMap and JsonArray. wrapValue maps each input
 * into the first family and wrapValueStrict into the second. The to... methods first try to parse
 * a String as JSON, then wrap it, and return a default when the result is not of the wanted type.
 * A String that fails to parse stays a plain string, fails the type check and yields the default.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json容器与MutableJsonMap互相转换工具类。
 *
 */
public class JsonConverter {
    @NonNull
    public static MutableJsonMap createEmptyObject() {
        return new MutableJsonObject(new JSONObject());
    }

    @NonNull
    public static JsonArray createEmptyArray() {
        return new MutableJsonArray(new JSONArray());
    }

    /**
     * Example: a string such as abc fails to parse as an array, stays a string and, not being a
     * JsonArray2, yields defVal.
     */
    public static JsonArray2 toArrayOrDefault(Object obj, JsonArray2 defVal) {
        if (obj instanceof String) {
            try {
                obj = new JSONArray((String) obj);
            } catch (JSONException e) {
                // Ignore and treat is as native object.
            }
        }

        obj = wrapValue(obj);
        if (obj instanceof JsonArray2) {
            return (JsonArray2) obj;
        } else {
            return defVal;
        }
    }

    @NonNull
    public static DataMap toObject(Object obj) {
        // Each call builds a fresh empty default, so no two callers share it.
        return toObjectOrDefault(obj, new JsonObjectMap(new JSONObject()));
    }

    public static DataMap toObjectOrDefault(Object obj, DataMap defVal) {
        if (obj instanceof String) {
            try {
                obj = new JSONObject((String) obj);
            } catch (JSONException e) {
                // Ignore and treat is as native object.
            }
        }

        obj = wrapValue(obj);
        if (obj instanceof DataMap) {
            return (DataMap) obj;
        } else {
            return defVal;
        }

    }

    public static Object wrapValue(Object obj) {
        // JSONObject.NULL is treated like null, so it becomes null and callers return their
        // default.
        if (obj == null || obj == JSONObject.NULL) {
            return null;
        }
        // The MutableJsonMap and JsonArray types are tested before DataMap and JsonArray2, so they
        // are adapted instead of returned as they are.
        if (obj instanceof MutableJsonMap) {
            return new MutableMapAdapter((MutableJsonMap) obj);
        }
        if (obj instanceof JsonArray) {
            return new JsonArrayAdapter((JsonArray) obj);
        }
        if (obj instanceof DataMap) {
            return obj;
        }
        if (obj instanceof JsonArray2) {
            return obj;
        }
        if (obj instanceof KeyValueStore) {
            return new JsonObjectMap((KeyValueStore) obj);
        }
        if (obj instanceof SizedList) {
            return new JsonArrayList((SizedList) obj);
        }
        if (obj instanceof JSONObject) {
            return new JsonObjectMap((JSONObject) obj);
        }
        if (obj instanceof JSONArray) {
            return new JsonArrayList((JSONArray) obj);
        }
        // Other values, such as numbers or unparsed strings, pass through unchanged.
        return obj;
    }

    @NonNull
    public static MutableJsonMap toObjectOrEmpty(Object obj) {
        return toObjectWithDefault(obj, new MutableJsonObject(new JSONObject()));
    }

    /**
     * Returns defVal for null, JSONObject.NULL, unparsable strings and anything that does not end
     * up as a MutableJsonMap.
     */
    public static MutableJsonMap toObjectWithDefault(Object obj, MutableJsonMap defVal) {
        if (obj instanceof String) {
            try {
                obj = new JSONObject((String) obj);
            } catch (JSONException e) {
                // Ignore and treat is as native object.
            }
        }

        obj = wrapValueStrict(obj);
        if (obj instanceof MutableJsonMap) {
            return (MutableJsonMap) obj;
        } else {
            return defVal;
        }
    }

    /**
     * Create a new JsonArray from instance the specified object.
     */
    @NonNull
    public static JsonArray toArrayOrEmpty(Object object) {
        return toArrayWithDefault(object, new MutableJsonArray(new JSONArray()));
    }

    /**
     * Create a new JsonArray from instance the specified object, and returns provided default value if failed.
     */
    public static JsonArray toArrayWithDefault(Object object, JsonArray defaultValue) {
        if (object instanceof String) {
            try {
                object = new JSONArray((String) object);
            } catch (JSONException e) {
                // Ignore and treat is as native object.
            }
        }

        object = wrapValueStrict(object);
        if (object instanceof JsonArray) {
            return (JsonArray) object;
        } else {
            return defaultValue;
        }
    }

    /**
     * Unlike wrapValue, this returns existing MutableJsonMap and JsonArray values as they are and
     * gives KeyValueStore, SizedList and org.json containers new mutable wrappers. Other DataMap
     * or JsonArray2 values pass through unchanged and so fail the callers' type checks unless they
     * also are of the mutable types.
     */
    public static Object wrapValueStrict(Object o) {
        if (o == null || o == JSONObject.NULL) {
            return null;
        } else if (o instanceof MutableJsonMap) {
            return o;
        } else if (o instanceof JsonArray) {
            return o;
        } else if (o instanceof KeyValueStore) {
            return new MutableJsonObject((KeyValueStore) o);
        } else if (o instanceof SizedList) {
            return new MutableJsonArray((SizedList) o);
        } else if (o instanceof JSONObject) {
            return new MutableJsonObject((JSONObject) o);
        } else if (o instanceof JSONArray) {
            return new MutableJsonArray((JSONArray) o);
        } else {
            return o;
        }
    }

}
