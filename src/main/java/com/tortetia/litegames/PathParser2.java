/*
 * Turns a route path with an optional query string into a JSON string. The JSON holds the uri and,
 * when a "?" is present, a params object of URL-decoded key/value pairs.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 路由解析工具类
 *
 */
public class PathParser2 {

    /**
     * path转换为JSON对象
     *
     * @param path 带参路径
     * @return JSON:
     *     {
     *         "uri":"path",
     *         "params": {
     *             "paramKey1": "paramValue1",
     *             "paramKe2": "paramValue2",
     *         }
     *     }
     */
    public static String pathToJson(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Only the first "?" splits the path; any later ones stay in the parameter text. Without a
        // "?", the JSON holds uri alone and has no params key.
        int parameterStartIndex = path.indexOf("?");
        if (parameterStartIndex == -1) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uri", path);
            return jsonObject.toJSONString();
        }
        String uri = path.substring(0, parameterStartIndex);
        String parameterStr = path.substring(parameterStartIndex + 1);
        // 将参数拆分
        String[] parameters = parameterStr.split("&");
        // Keeps parameter order; a repeated key keeps its first position but takes the last value.
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String curParam : parameters) {
            int paramNameEndIndex = curParam.indexOf("=");
            try {
                String key, value;
                // A pair without "=" becomes the key with an empty value. For example,
                // "game/home?id=7&full" gives uri "game/home" with params id "7" and full "".
                if (paramNameEndIndex != -1) {
                    key = curParam.substring(0, paramNameEndIndex);
                    value = curParam.substring(paramNameEndIndex + 1);
                } else {
                    key = curParam;
                    value = "";
                }
                key = URLDecoder.decode(key, "UTF-8");
                value = URLDecoder.decode(value, "UTF-8");
                params.put(key, value);
            } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
                FastLogUtils.w("PathParserUtil", "exception, msg: " + ex.getMessage());
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uri", uri);
        jsonObject.put("params", params);
        return jsonObject.toJSONString();
    }
}
