/*
 * Turns a JSON object string from page script into a flat map from each top-level key to its
 * value's toString text.
 */
package com.huawei.appmarket.service.webview.js;

import com.tortetia.litegames.AppLogger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5 js help
 *
 */
public class WapParamHelper {
    /**
     * @param jsonData the json data from java script
     * @return the parameters mapping key
     */
    static Map<String, String> parseParams(final String jsonData) {
        Map<String, String> postParam = new HashMap<String, String>();
        // Null input or text that fails to parse as a JSON object yields an empty map rather than
        // null.
        if (jsonData != null) {
            try {
                JSONObject object = new JSONObject(jsonData);
                Iterator<String> iterator = object.keys();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // Nested values keep their JSON text: {"a":1,"b":{"c":2}} gives a to "1" and b
                    // to "{\"c\":2}", and a JSON null becomes "null".
                    postParam.put(key, object.get(key).toString());
                }
            } catch (JSONException e) {
                AppLogger2.logWarning("JsPostDataHelper", "parseWapParam  JSONException ");
            }
        }
        return postParam;
    }
}
