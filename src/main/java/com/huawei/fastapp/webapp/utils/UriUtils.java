package com.huawei.fastapp.webapp.utils;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * UriUtils
 *
 */
public class UriUtils {

    private static final String TAG = "UriUtils";

    /**
     * This method is used to parse the parameters included in the jsapi uri.
     * for example: app.example/openPage?param1=xxxxx&param2=xxxxx, which will be parsed
     * to baseUrl:app.example/openPage and param: param1=xxxxx&param2=xxxxx.
     *
     * @param url jsapi uri.
     * @return a Pair Object, baseUrl(String type), param(JSONObject type).
     */
    public static Pair<String, JSONObject> parseUri(String url) {
        JSONObject param = null;
        int paramIndex = url.indexOf("?");
        if (paramIndex > 0) {
            param = new JSONObject();
            // Only the first "?" splits, and it must not be at index 0. With no query, or with a
            // leading "?", param is null and the url is returned unchanged. Example:
            // "a/b?x=1%202&y" gives ("a/b", {x: "1 2", y: ""}).
            String[] paramArray = url.substring(paramIndex + 1).split("&");
            url = url.substring(0, paramIndex);
            for (String entry : paramArray) {
                // The split is at the first "=", so "k=a=b" yields value "a=b". Keys are never
                // decoded. A repeated key keeps its last value.
                int index = entry.indexOf("=");
                if (index < 0) {
                    param.put(entry, "");
                    continue;
                }
                String key = entry.substring(0, index);
                String value = entry.substring(index + 1);
                try {
                    value = URLDecoder.decode(value, "utf8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // If decoding fails, the raw value is stored instead.
                    FastLogUtils.e(TAG, "exception, msg: " + e.getMessage());
                }
                param.put(key, value);
            }
        }
        return new Pair<String, JSONObject>(url, param);
    }
}
