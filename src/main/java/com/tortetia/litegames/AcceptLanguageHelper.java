/*
 * Builds an Accept-Language value from the locale data returned by I18nProvider and writes it into
 * a JSON header or a string map. ensureAcceptLanguage creates a header when given null, and adds
 * the entry only when neither the capitalized nor the lowercase key is present.
 */
package com.tortetia.litegames;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.configuration.I18nProvider;

import java.util.Map;

public class AcceptLanguageHelper {
    public static void addAcceptLanguage(JSONObject header) {
        if (header != null) {
            JSONObject acceptLanguage = new I18nProvider().getLocaleData();
            if (!acceptLanguage.isEmpty()) {
                header.put("Accept-Language", acceptLanguage.getString("language") + "-" + acceptLanguage.getString("countryOrRegion"));
            }
        }
    }

    public static void putAcceptLanguage(Map<String, String> map) {
        JSONObject acceptLanguage = new I18nProvider().getLocaleData();
        if (!acceptLanguage.isEmpty()) {
            // Unlike addAcceptLanguage, this appends the bare language at q=0.9 as a fallback; for
            // example, language zh and region CN give zh-CN, zh;q=0.9.
            map.put("Accept-Language", acceptLanguage.getString("language") + "-" + acceptLanguage.getString("countryOrRegion") + ", " + acceptLanguage.getString("language") + ";q=0.9");
        }
    }

    public static JSONObject ensureAcceptLanguage(JSONObject header) {
        if (header == null) {
            header = new JSONObject();
        } else if (header.get("Accept-Language") != null || header.get("accept-language") != null) {
            return header;
        }
        addAcceptLanguage(header);
        return header;
    }
}
