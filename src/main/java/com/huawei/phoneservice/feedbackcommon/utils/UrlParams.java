/*
 * Parses a query string into key/value pairs kept sorted by key, returns decoded values by name
 * and writes the pairs back out in key order.
 */
package com.huawei.phoneservice.feedbackcommon.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class UrlParams {

    private SortedMap<String, String> params = new TreeMap<>();


    public UrlParams(String paramStr) {

        if(paramStr == null){
            return;
        }
        // 按 "&" 拆分，每项在第一个 "=" 处分为键和值
        for (String keyValue : paramStr.split("&")) {
            // An item without "=" makes indexOf return -1 and substring then throws; a repeated
            // key keeps its last value.
            int index = keyValue.indexOf("=");
            params.put(keyValue.substring(0, index), keyValue.substring(index + 1));
        }

    }

    public String getParam(String name) throws UnsupportedEncodingException {
        // Keys stay encoded as parsed, so the name is encoded to match: for "a=x%20y",
        // getParam("a") returns "x y".
        String value = params.get(URLEncoder.encode(name, "UTF-8"));
        if (value == null) {
            return null;
        }
        return URLDecoder.decode(value, "UTF-8");
    }

    @Override
    public String toString() {

        StringBuilder stringBuffer = new StringBuilder(512);
        Set<Map.Entry<String, String>> entrys = params.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            String key = entry.getKey();
            if (stringBuffer.length() > 0) {
                stringBuffer.append("&");
            }
            stringBuffer.append(key);
            stringBuffer.append("=");
            // Values are written as stored, still encoded.
            stringBuffer.append(entry.getValue());
        }
        return stringBuffer.toString();
    }

}
