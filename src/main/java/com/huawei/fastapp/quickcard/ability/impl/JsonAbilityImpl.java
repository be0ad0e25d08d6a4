package com.huawei.fastapp.quickcard.ability.impl;

import com.huawei.quickcard.annotation.QuickMethod;
import com.huawei.fastapp.utils.FastLogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAbilityImpl {
    @QuickMethod
    public JSONObject parse(String str) {
        // Null or unparsable input yields an empty object, never null or an exception.
        JSONObject jsonObject = new JSONObject();
        if (str == null) {
            return jsonObject;
        }
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            FastLogUtils.e("JsonAbilityImp", "parse str to object exception.");
        }
        return jsonObject;
    }

    @QuickMethod
    public String stringify(Object arg) {
        // Values that wrap to neither an object nor an array, such as a number, give an empty
        // string.
        String str = "";
        Object ret = JSONObject.wrap(arg);
        if (ret instanceof JSONObject) {
            str = ((JSONObject) ret).toString();
        }
        if (ret instanceof JSONArray) {
            str = ((JSONArray) ret).toString();
        }
        return str;
    }
}
