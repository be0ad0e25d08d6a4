/*
 * Turns a fastjson object into a query-style string and copies the entries of one object into
 * another.
 */
package com.huawei.fastapp.app.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * json util
 *
 */
public class JsonUtils {

    /**
     * Joins "key=value" pairs with "&" in entry-set order. Only values are encoded with
     * Uri.encode. Non-string values use toString() and null values become empty, so {a:"x y",
     * b:null} gives "a=x%20y&b=". An empty object gives "".
     */
    public static String jsonToKeyValue(JSONObject jsonObj) {
        Iterator<Map.Entry<String, Object>> iterator = jsonObj.entrySet().iterator();
        boolean isFirstItem = true;
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String entryKey = entry.getKey();
            Object entryValue = entry.getValue();
            String value = "";
            if (entryValue != null) {
                String tmpValue = "";
                if (entryValue instanceof String) {
                    tmpValue = (String)entryValue;
                } else {
                    tmpValue = entryValue.toString();
                }
                value = Uri.encode(tmpValue);
            }
            // Putting "&" only before the second and later pairs keeps a separator from leading
            // the string.
            if (!isFirstItem) {
                sb.append("&");
            } else {
                isFirstItem = false;
            }
            sb.append(entryKey).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * Mutates curJson in place: same keys are overwritten, and entries with a null or empty key
     * are skipped.
     */
    public static void mergeJson(JSONObject curJson, JSONObject newJsonObject) {
        Set<Map.Entry<String, Object>> newJsonObjectSet = newJsonObject.entrySet();
        for (Map.Entry<String, Object> entry : newJsonObjectSet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            curJson.put(key, value);
        }
    }
}
