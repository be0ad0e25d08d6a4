/*
 * Rebuilds a flat CSS JSON object so that keys of the form "name:pseudo" become nested objects.
 * For example, {"width":1,"color:hover":"red"} becomes {"width":1,"color":{":hover":"red"}}. Keys
 * that StyleUtils.matchesSecondPattern rejects are copied unchanged, and matched keys that do not
 * split into exactly two parts are dropped.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject converter - groups pseudo-class keys ("name:pseudo") into nested objects.
 *
 */
public class CssJsonConverter {
    private static final String TAG = "CSSConverter";

    /**
     * Convert CSS Properties.
     *
     * @param origin original CssJson to convert.
     * @return converted json object.
     */
    public static JSONObject convert(JSONObject origin) {
        JSONObject jsonObject = new JSONObject();
        try {
            Iterator<String> iterator = origin.keys();
            String firstRule;
            String secondRule;
            while (iterator.hasNext()) {
                firstRule = iterator.next();
                Object value = origin.opt(firstRule);
                // A plain key and a pseudo group with the same name overwrite each other, and the
                // later one in iteration wins. The exception is a plain value that is itself a
                // JSONObject, which then receives the pseudo entries.
                if (StyleUtils.matchesSecondPattern(firstRule)) {
                    String[] parts = splitPseudoKey(firstRule);
                    if (parts.length == 2) {
                        secondRule = parts[0];
                        String thirdRule = parts[1];
                        JSONObject categoryJO = jsonObject.optJSONObject(secondRule);
                        if (categoryJO == null) {
                            categoryJO = new JSONObject();
                            jsonObject.put(secondRule, categoryJO);
                        }
                        categoryJO.put(thirdRule, value);
                    }
                } else {
                    jsonObject.put(firstRule, value);
                }
            }
        } catch (JSONException jsonException) {
            Logger4.warn(TAG,"convert resultJson, e: " + jsonException.getMessage());
        }
        return jsonObject;
    }

    @NonNull
    static String[] splitPseudoKey(String key) {
        // For example, "a:b:c" splits into three parts and "a:" into one (the trailing empty part
        // is dropped), so both give an empty array, while ":b" gives an empty name.
        String[] strings = key.split(":");
        if (strings.length == 2) {
            // Puts the colon back, so "color:hover" yields {"color", ":hover"}.
            strings[1] = ":" + strings[1];
            return strings;
        } else {
            return new String[0];
        }
    }
}
