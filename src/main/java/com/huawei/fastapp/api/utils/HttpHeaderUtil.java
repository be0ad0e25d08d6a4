/*
 * Adds an Accept-Language header built from I18nProvider locale data to header maps, and leaves
 * the headers unchanged when that data is empty.
 */
package com.huawei.fastapp.api.utils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.configuration.I18nProvider;

import java.util.Map;

public class HttpHeaderUtil {
    public static final String ACCEPT_LANGUAGE = "Accept-Language";

    public static final String ACCEPT_LANGUAGE_LOWER = "accept-language";

    /**
     * 设置Map格式的accept-language的header头
     *
     * @param headers Map格式的header头
     */
    public static void setAcceptLanguageHeader(Map<String, String> headers) {
        JSONObject data = new I18nProvider().getLocaleData();
        if (!data.isEmpty()) {
            // Example: language fr and countryOrRegion FR give "fr-FR, fr;q=0.9".
            String value = data.getString("language") + "-"
                + data.getString("countryOrRegion") + ", "
                + data.getString("language") + ";q=0.9";
            headers.put(ACCEPT_LANGUAGE, value);
        }
    }

    /**
     * 动态更新accept-language，格式如fr-FR
     *
     * @param headers header头
     */
    public static void putAcceptLanguage(JSONObject headers) {
        if (headers == null) {
            return;
        }
        JSONObject data = new I18nProvider().getLocaleData();
        if (!data.isEmpty()) {
            // This form has no quality fallback: fr and FR give just fr-FR.
            String value = data.getString("language") + "-"
                + data.getString("countryOrRegion");
            headers.put(ACCEPT_LANGUAGE, value);
        }
    }

    public static JSONObject getExtendedHeaders(JSONObject headers) {
        // A null argument becomes a new object carrying the header. An existing header under the
        // capitalized or lower-case key is kept, and one is added only when both are absent, so
        // the passed object is mutated and returned.
        if (headers == null) {
            headers = new JSONObject();
            putAcceptLanguage(headers);
        } else {
            Object value = headers.get(ACCEPT_LANGUAGE);
            if (value == null) {
                value = headers.get(ACCEPT_LANGUAGE_LOWER);
            }
            if (value == null) {
                putAcceptLanguage(headers);
            }
        }
        return headers;
    }
}
