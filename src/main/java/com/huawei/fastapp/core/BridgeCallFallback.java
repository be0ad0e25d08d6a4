/*
 * Answers a bridge call directly, without running it, when the module name maps to a class in
 * classRegistry. The caller gets true when the call was answered here, and false when it should go
 * ahead as usual. If the method returns a value, it is answered with a null result. Otherwise the
 * last JSCallback parameter that has a String callback id is sent a failure with code 205, and the
 * result is marked as a promise when the invoker is one.
 */
package com.huawei.fastapp.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.IBridgeMangerHooks;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.TypeModuleFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Fallback for the bridge invoke
 *
 */
public class BridgeCallFallback {

    /**
     * Maps a module name to its class; a missing key and a null value both leave the call
     * unhandled.
     */
    private static Map<String, Class> classRegistry = new HashMap<>();

    public static boolean rejectUnsupportedFeature(String instanceId, String moduleStr, String method,
                                                   JSONArray args, IBridgeMangerHooks.ResultObject resultObj) {
        Class mClass;
        if (!classRegistry.containsKey(moduleStr)) {
            return false;
        }
        mClass = classRegistry.get(moduleStr);
        if (mClass == null) {
            return false;
        }
        TypeModuleFactory typeModuleFactory = new TypeModuleFactory(mClass);
        Invoker invoker = typeModuleFactory.getMethodInvoker(method);

        Type[] filterTypes = invoker.getParameterTypes();
        if (filterTypes == null) {
            return false;
        }
        // Parameter types that are not a plain Class, such as generic types, leave a null slot in
        // paramsType.
        Class[] paramsType = new Class[filterTypes.length];
        for (int k = 0; k < filterTypes.length; k++) {
            if (filterTypes[k] instanceof Class) {
                paramsType[k] = (Class) filterTypes[k];
            }
        }
        try {
            // If the method lookup throws, the error is only logged, and the JSCallback scan below
            // still runs.
            Method found = mClass.getMethod(method, paramsType);
            // A method with a return value answers synchronously, so the call is answered with a
            // null result and no callback is made.
            if (found.getGenericReturnType() != void.class) {
                resultObj.result = null;
                resultObj.called = true;
                return true;
            }
        } catch (Exception e) {
            FastLogUtils.e("QABridgeManager", "get method's rtn type fail");
        }
        //判断next parameter是否是JSCallback，是的话rejectCallback
        for (int i = filterTypes.length - 1; i >= 0; i--) {
            Type pType = filterTypes[i];
            if (JSCallback.class == pType) {
                // Padding makes sure index i exists in args; padArguments changes the given array
                // in place.
                args = padArguments(filterTypes, args);
                Object callbackId = args.get(i);
                // A non-String id, such as a null added by padding, skips this parameter and the
                // scan goes on.
                if ((callbackId instanceof String)) {
                    QABridgeManager.getInstance().callback(instanceId, (String) callbackId,
                            Result.builder().fail("This feature is not supported in current service country!", 205), false);
                    boolean isPromise = invoker.isPromise();
                    if (isPromise) {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("__PROMISE__", isPromise);
                        resultObj.result = jsonData;
                    } else {
                        resultObj.result = null;
                    }
                    resultObj.called = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds null entries until params is as long as funParamTypes. If params is already as long or
     * longer, it is returned unchanged.
     */
    private static JSONArray padArguments(Type[] funParamTypes, JSONArray params) {
        int surplus = funParamTypes.length - params.size();
        if (surplus <= 0) {
            return params;
        }
        boolean hasCallback = false;
        for (int i = 0; i < funParamTypes.length; i++) {
            Type pType = funParamTypes[i];
            if (JSCallback.class == pType) {
                hasCallback = true;
                break;
            }
        }

        // missing arguments go after the leading JSONObject arguments when a callback is expected
        int pos = params.size();
        if (hasCallback) {
            pos = 0;
            for (int i = 0; i < params.size(); i++) {
                Object param = params.get(i);
                if (param instanceof JSONObject) {
                    pos = i + 1;
                } else {
                    break;
                }
            }
        }
        // Example: types [JSONObject, JSONObject, JSCallback] with params [{..}] give surplus 2
        // and pos 1, so params becomes [{..}, null, null].
        for (int i = 0; i < surplus; i++) {
            params.add(pos, null);
        }
        return params;
    }
}
