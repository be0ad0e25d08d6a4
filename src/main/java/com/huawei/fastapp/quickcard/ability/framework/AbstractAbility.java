/*
 * Base for abilities that pass a script call on to a native module. It holds the FastSDKInstance
 * and splits a script's parameter map: the plain arguments go to the module, while the callback
 * entries stay in the map for ScriptCallback to use.
 */
package com.huawei.fastapp.quickcard.ability.framework;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;

import java.util.Map;

public abstract class AbstractAbility {
    protected FastSDKInstance instance;

    public static final String FUNCTION_FAIL = "fail";
    public static final String FUNCTION_SUCCESS = "success";
    public static final String FUNCTION_CANCEL = "cancel";
    public static final String FUNCTION_COMPLETE = "complete";
    public static final String FUNCTION_CALLBACK = "callback";

    public AbstractAbility(FastSDKInstance instance) {
        this.instance = instance;
    }

    public FastSDKInstance getInstance() {
        return instance;
    }

    /**
     * Copies every entry except the five callback keys into a new JSONObject and leaves the input
     * map unchanged; e.g. {url: "a", success: f, fail: g} gives {url: "a"}. An empty map gives an
     * empty object, and callers must pass a non-null map.
     */
    public JSONObject getModuleMethodParams(Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case FUNCTION_SUCCESS:
                case FUNCTION_CANCEL:
                case FUNCTION_COMPLETE:
                case FUNCTION_CALLBACK:
                case FUNCTION_FAIL:
                    break;
                default:
                    jsonObject.put(key, entry.getValue());
            }
        }
        return jsonObject;
    }
}
