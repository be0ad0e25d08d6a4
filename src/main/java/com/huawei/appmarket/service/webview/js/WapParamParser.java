/*
 * Flattens a JSON object string into a map from each top-level key to the string form of its
 * value; null input gives an empty map, and malformed JSON is logged and also yields an empty map
 * because the constructor throws before any entry is added.
 */
package com.huawei.appmarket.service.webview.js;

import com.tortetia.litegames.AppLogger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WapParamParser {
    static Map<String, String> parseWapParams(String params) {
        Map<String, String> param = new HashMap<String, String>();
        if (params == null) {
            return param;
        }
        try {
            JSONObject json = new JSONObject(params);
            //这里可以调用JSONObject提供的keys()方法获取json对象的健值集合
            Iterator<String> iterator = json.keys();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                // toString keeps nested values as JSON text; for example, {"a":1,"b":{"c":2}}
                // gives a→"1" and b→"{\"c\":2}", and a JSON null becomes "null".
                value = json.get(key).toString();
                param.put(key, value);
            }
        } catch (JSONException e) {
            AppLogger2.logWarning("JsPostDataHelper", "parseWapParam  JSONException ");
        }
        return param;
    }
}
