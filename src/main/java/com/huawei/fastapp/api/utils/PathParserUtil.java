/*
 * Turns a path with an optional query string into a JSON string with a "uri" field and, when a "?"
 * is present, a "params" object of URL-decoded key/value pairs. For example,
 * "/a/b?k1=1&k2=x%20y&k3" gives uri "/a/b" and params {"k1":"1","k2":"x y","k3":""}.
 */
package com.huawei.fastapp.api.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class PathParserUtil {
    private static final String LOG_TAG = "PathParserUtil";

    public static String parseToJsonString(String pathWithQueryParam) {
        // example: "/path1/path2?k1=1&k2=2" to json string
        if (TextUtils.isEmpty(pathWithQueryParam)) {
            // Null or "" input returns null rather than a JSON string.
            return null;
        }
        // Process the query parameter.
        String pushParamJsonString;
        // Only the first "?" splits the input; any later "?" stays in the parameter text.
        int queryIndex = pathWithQueryParam.indexOf("?");
        // Without a query the JSON holds only "uri", with no "params" key.
        if (queryIndex == -1) {
            JSONObject pushParamJsonObject = new JSONObject();
            pushParamJsonObject.put("uri", pathWithQueryParam);
            pushParamJsonString = pushParamJsonObject.toJSONString();
        } else {
            String uriStr = pathWithQueryParam.substring(0, queryIndex);
            String paramStr = pathWithQueryParam.substring(queryIndex + 1);
            final String paramSeparator = "&";
            // A trailing "?" leaves "" here, which splits into one empty parameter and gives
            // params {"":""}.
            String[] splitStrs = paramStr.split(paramSeparator);
            // LinkedHashMap keeps parameters in query order; a repeated key keeps its first
            // position but takes the last value.
            Map<String, String> paramMap = new LinkedHashMap<>();
            for (String param : splitStrs) {
                try {
                    // If there is no "=" in a query parameter, for example "/path?k1", it gets an empty value.
                    String key;
                    String value;
                    // Only the first "=" splits, so "k=a=b" gives key "k" and value "a=b".
                    int keyIndex = param.indexOf("=");
                    if (keyIndex != -1) {
                        key = param.substring(0, keyIndex);
                        value = param.substring(keyIndex + 1);
                    } else {
                        key = param;
                        value = "";
                    }
                    // URLDecoder also turns "+" into a space; a bad escape such as "%zz" throws
                    // IllegalArgumentException, and only that parameter is dropped.
                    paramMap.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    FastLogUtils.w(LOG_TAG, "exception, msg: " + e.getMessage());
                }
            }
            JSONObject pushParamJsonObject = new JSONObject();
            pushParamJsonObject.put("uri", uriStr);
            pushParamJsonObject.put("params", paramMap);
            pushParamJsonString = pushParamJsonObject.toJSONString();
        }
        return pushParamJsonString;
    }
}
