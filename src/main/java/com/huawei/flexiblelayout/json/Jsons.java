/*
 * Normalises loose data into the JsonObj and JsonArr types. org.json values and MapModel or
 * ListModel instances are wrapped, while values already in the JSON layer pass through unchanged.
 * getJsonObj also parses strings and never returns null, falling back to the shared DUMB_JSON.
 */
package com.huawei.flexiblelayout.json;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.impl.DumbJsonObj;
import com.huawei.flexiblelayout.json.impl.JsonArrImpl;
import com.huawei.flexiblelayout.json.impl.JsonObjImpl;
import com.huawei.flexiblelayout.json.impl.ListModelJsonArr;
import com.huawei.flexiblelayout.json.impl.MapModelJsonObj;
import com.huawei.flexiblelayout.parser.expr.model.ListModel;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * data
 */
public class Jsons {
    public final static DumbJsonObj DUMB_JSON = new DumbJsonObj();

    @NonNull
    public static JsonObj getJsonObj(Object data) {
        // A string is tried as a JSON object, then as an array, and stays a string if both fail.
        // Example: "[1,2]" becomes a JSONArray and is wrapped as a JsonArr; that is not a JsonObj,
        // so the result is DUMB_JSON.
        if (data instanceof String) {
            try {
                data = new JSONObject((String) data);
            } catch (JSONException ex) {
                try {
                    data = new JSONArray((String) data);
                } catch (JSONException ignore) {
                    // keep the plain string
                }
            }
        }
        JsonObj jsonObj = toJsonObj(data);
        return jsonObj != null ? jsonObj : DUMB_JSON;
    }

    public static Object toJson(Object data) {
        if (data == null) {
            return null;
        }
        // JsonObj and JsonArr are tested before MapModel and ListModel because they extend those
        // interfaces; if checked later, values already converted would be wrapped again.
        if (data instanceof JsonObj) {
            return data;
        }
        if (data instanceof JsonArr) {
            return data;
        }
        if (data instanceof MapModel) {
            return new MapModelJsonObj((MapModel) data);
        }
        if (data instanceof ListModel) {
            return new ListModelJsonArr((ListModel) data);
        }
        if (data instanceof JSONObject) {
            return new JsonObjImpl((JSONObject) data);
        }
        if (data instanceof JSONArray) {
            return new JsonArrImpl((JSONArray) data);
        }
        // Anything else, such as numbers or unparsed strings, is returned as is.
        return data;
    }

    /**
     * Returns null whenever the converted value is not a JsonObj, including for null input and
     * arrays.
     */
    public static JsonObj toJsonObj(Object data) {
        Object json = toJson(data);
        if (json instanceof JsonObj) {
            return (JsonObj) json;
        }
        return null;
    }
}
