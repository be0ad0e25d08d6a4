/*
 * Offers script-side JSON parsing and serializing built on org.json.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import com.huawei.quickcard.annotation.QuickMethod;
import com.huawei.fastapp.utils.FastLogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAbilityImpl {
    @QuickMethod
    public JSONObject parse(String jsonStr) {
        // Null or malformed input yields an empty JSONObject, so parse never returns null.
        JSONObject jsonObject = new JSONObject();
        if (jsonStr == null) {
            return jsonObject;
        }
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            FastLogUtils.e("JsonAbilityImp", "parse str to object exception.");
        }
        return jsonObject;
    }

    @QuickMethod
    public String stringify(Object arg) {
        String result = "";
        // wrap turns maps into JSONObject and collections or arrays into JSONArray; any other
        // result, such as a string or a number, leaves the empty string.
        Object ret = JSONObject.wrap(arg);
        if (ret instanceof JSONObject) {
            result = ((JSONObject) ret).toString();
        }
        if (ret instanceof JSONArray) {
            result = ((JSONArray) ret).toString();
        }
        return result;
    }
}
