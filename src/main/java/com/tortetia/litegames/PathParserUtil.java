/*
 * Converts a path string with an optional query into a JSON string of the form {"uri": ...,
 * "params": {...}}. Keys and values are URL-decoded with UTF-8, and query order is preserved. Null
 * or empty input returns null. Input without '?' yields only the "uri" field.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class PathParserUtil {
    /**
     * Example: "pages/a?x=1&y=%20b&z" gives uri "pages/a" and params x="1", y=" b", z="". Only the
     * first '?' splits off the query. A '+' decodes to a space. A repeated key keeps its first
     * position but takes the later value.
     */
    public static String parseUriToJson(String baseUri) {
        if (TextUtils.isEmpty(baseUri)) {
            return null;
        }
        String result = null;
        String uri = "";
        Map<String, String> params = new LinkedHashMap<>();
        int idx = baseUri.indexOf("?");
        if (idx != -1) {
            uri = baseUri.substring(0, idx);
            String query = baseUri.substring(idx + 1);
            String[] queries = query.split("&");
            for (String item : queries) {
                int mid = item.indexOf("=");
                try {
                    String key;
                    String value;
                    if (mid != -1) {
                        key = item.substring(0, mid);
                        value = item.substring(mid + 1);
                    } else {
                        key = item;
                        value = "";
                    }
                    key = URLDecoder.decode(key, "UTF-8");
                    value = URLDecoder.decode(value, "UTF-8");
                    params.put(key, value);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    FastLogUtils.w(TAG, "exception, msg: " + e.getMessage());
                }
            }

            JSONObject jsobj = new JSONObject();
            jsobj.put("uri", uri);
            jsobj.put("params", params);
            result = jsobj.toJSONString();
        } else {
            JSONObject jsobj = new JSONObject();
            jsobj.put("uri", baseUri);
            result = jsobj.toJSONString();
        }

        return result;
    }

    private static final String TAG = "PathParserUtil";
}
