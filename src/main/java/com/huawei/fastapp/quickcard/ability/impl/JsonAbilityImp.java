/*
 * Exposes JSON parse and stringify to quick cards as @QuickMethod calls, built on org.json and
 * returning an empty value instead of failing.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import com.huawei.fastapp.quickcard.ability.api.JsonAbility;
import com.huawei.quickcard.annotation.QuickMethod;
import com.huawei.fastapp.utils.FastLogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * provide json string handling capability
 *
 */
public class JsonAbilityImp implements JsonAbility {
    private static final String TAG = "JsonAbilityImp";

    @Override
    @QuickMethod
    public JSONObject parse(String jsonStr) {
        // Returned for null input and for any text that is not a JSON object, such as "[1,2]" or
        // "abc".
        JSONObject defaultJson = new JSONObject();

        if (jsonStr == null) {
            return defaultJson;
        }

        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "parse str to object exception.");
            return defaultJson;
        }
    }

    @Override
    @QuickMethod
    public String stringify(Object value) {
        String defaultStr = "";
        // JSONObject.wrap turns maps into JSONObject and collections or arrays into JSONArray; a
        // String, a number or null is not converted to either, so the result stays "".
        Object tmpObj = JSONObject.wrap(value);
        if (tmpObj instanceof JSONObject) {
            defaultStr = ((JSONObject) tmpObj).toString();
        }
        if (tmpObj instanceof JSONArray) {
            defaultStr = ((JSONArray) tmpObj).toString();
        }

        return defaultStr;
    }
}
