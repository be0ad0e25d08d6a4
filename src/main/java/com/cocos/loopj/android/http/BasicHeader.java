/*
 * Wraps one header name and value as a Header, and turns an HttpURLConnection's response headers
 * into Header objects. parseHeaders flattens the connection's map of names to value lists into one
 * Header per value. parseHeader looks up a single named field.
 */
package com.cocos.loopj.android.http;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求头封装类
 */
public class BasicHeader implements Header, Cloneable, Serializable {

    private String name;

    private String value;

    public BasicHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * public Map<String, List<String>> getHeaderFields()
     * 此方法返回一个不可修改的 Map 表示首部字段。map 的键是 String 对象，表示响应首部字段的名称。
     * 这些字段名称区分大小写
     * map 的值是字符串列表；每个字符串表示一个首部字段值。
     *
     * @param urlConnection the urlConnection
     * @return Header[]
     */
    public static Header[] parseHeaders(HttpURLConnection urlConnection) {
        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
        // The capacity is the number of distinct names, but the list can grow past it because one
        // name may carry several values.
        List<Header> headers = new ArrayList<>(headerFields.size());
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            String headerName = entry.getKey();
            List<String> headerValues = entry.getValue();
            for (String headerValue : headerValues) {
                // Entries whose name or value is null or empty are dropped. A name with two
                // values, such as two Set-Cookie lines, yields two separate headers in map order.
                if (!TextUtils.isEmpty(headerName) && !TextUtils.isEmpty(headerValue)) {
                    headers.add(new BasicHeader(headerName, headerValue));
                }
            }
        }
        return headers.toArray(new Header[headers.size()]);
    }

    public static Header parseHeader(HttpURLConnection urlConnection, String key) {
        // A null or empty key returns null instead of a Header.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // HttpURLConnection returns null for an absent field, so any non-empty key gets a
        // BasicHeader, possibly one whose value is null.
        String headerValue = urlConnection.getHeaderField(key);
        return new BasicHeader(key, headerValue);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "BasicHeader{"
                + "name='" + name + '\''
                + ", value='" + value + '\''
                + '}';
    }
}
