/*
 * URL-encodes each value of a map as UTF-8 and writes the results back into the same map, which it
 * returns; a null or empty map is returned unchanged.
 */
package com.huawei.fastapp.utils.http;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
    private static final String TAG = "HttpUtils";

    public static Map<String, String> encodeValues(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return map;
        }

        // Iterating over a copy lets the loop put into the caller's map without disturbing the
        // iteration.
        Map<String, String> usingMap = new HashMap<String, String>(map.size());

        usingMap.putAll(map);

        for (Map.Entry<String, String> entry : usingMap.entrySet()) {
            String value = entry.getValue();
            String newKey = entry.getKey();
            // Values that are empty or null, and values whose encoding fails, are stored as an
            // empty string.
            String newValue = "";
            try {
                if (!TextUtils.isEmpty(value)) {
                    newValue = URLEncoder.encode(value, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                FastLogUtils.w(TAG, "encode " + entry.getKey() + " failed.");
            }

            if (!TextUtils.isEmpty(newKey)) {
                map.put(newKey, newValue);
            }
        }
        return map;
    }
}
