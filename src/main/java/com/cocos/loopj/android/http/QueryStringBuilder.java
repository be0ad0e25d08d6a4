/*
 * Builds a form-style query string. Each pair's name and value are percent-encoded with URLEncoder
 * in the given charset and the pairs are joined by "&".
 */
package com.cocos.loopj.android.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class QueryStringBuilder {

    /**
     * encodeComponent方法主要起到对url参数编码转化作用
     */
    private static String encodeComponent(String content, String charset) {
        // A null charset falls back to ISO-8859-1.
        String charsetValue = charset == null ? "ISO-8859-1" : charset;
        try {
            return URLEncoder.encode(content, charsetValue);
        } catch (UnsupportedEncodingException exception) {
            // An unknown charset name becomes an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(exception);
        }
    }

    /**
     * buildQueryString方法是将所有的请求参数转化成对应的键值对的格式（name = value）放到一个字符串中
     */
    public static String buildQueryString(List<? extends NameValuePair> list, String charset) {
        StringBuilder queryString = new StringBuilder();
        for (NameValuePair nameValuePair : list) {
            String urlEncodedTmpParamName = QueryStringBuilder.encodeComponent(nameValuePair.getName(), charset);
            String tmpParamValue = nameValuePair.getValue();
            // A null value still emits "name=" with an empty value, unlike NameValuePair.toString,
            // which drops the "=".
            String urlEncodedParamValue = "";
            if (tmpParamValue != null) {
                urlEncodedParamValue = QueryStringBuilder.encodeComponent(tmpParamValue, charset);
            }
            // "&" goes before every pair but the first. For example, [("a b","1"), ("c", null)]
            // gives "a+b=1&c=", and an empty list gives "".
            if (queryString.length() > 0) {
                queryString.append("&");
            }
            queryString.append(urlEncodedTmpParamName);
            queryString.append("=");
            queryString.append(urlEncodedParamValue);
        }
        return queryString.toString();
    }
}
