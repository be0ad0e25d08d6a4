/*
 * Helpers over fastjson JSONObject: toQueryString joins entries into a URL query string without a
 * leading question mark, and copyEntries merges one object's entries into another.
 */
package com.huawei.fastapp.app.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * a util related to param
 *
 */
public class JsonParamUtils {
    /**
     * JSONObject转查询的URI字符串方法
     * 原理：拼接“key1=value1&key2=value2”格式数据
     *
     * @param params
     * @return
     */
    public static String toQueryString(JSONObject params){
        // Entries come out in the object's own iteration order; an empty object yields an empty
        // string.
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        boolean firstEntry = true;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object valueObj = entry.getValue();
            String value = "";
            if (valueObj != null) {
                if (valueObj instanceof String)
                    value = (String) valueObj;
                else
                    value = valueObj.toString();
                // Only values are percent-encoded and keys are appended raw; a null value becomes
                // an empty value, so {a: "x y", b: null} gives a=x%20y&b= when iterated in that
                // order.
                value = Uri.encode(value);
            }

            if (firstEntry)
                firstEntry = false;
            else
                sb.append("&");

            sb.append(key).append("=").append(value);
        }

        return sb.toString();
    }

    public static void copyEntries(JSONObject toObject, JSONObject fromObject) {
        Iterator<Map.Entry<String, Object>> iterator = fromObject.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object valueObj = entry.getValue();
            // Null and empty keys are skipped; a key already in toObject is overwritten, and null
            // values are still put.
            if (!TextUtils.isEmpty(key))
                toObject.put(key, valueObj);
        }
    }
}
