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
 * blacklist class and method
 */
public class ModuleFilter {
    /**
     * Must be set through setModuleClasses before handleUnsupportedModule runs, since that method
     * calls containsKey on it.
     */
    private static Map<String, Class> moduleClasses;

    /**
     * Inserts nulls in place so the argument count matches the parameter count, keeping callback
     * ids at their JSCallback positions. Example: parameters (JSONObject, String, JSCallback) with
     * arguments [{...}, "cb1"] need one null. The first non-JSONObject argument is at 1, giving
     * [{...}, null, "cb1"].
     */
    private static JSONArray padArgumentsWithNull(Type[] paramClazzs, JSONArray arguments) {
        int numberOfNullToPad = paramClazzs.length - arguments.size();
        // Extra arguments are left as they are; nothing is trimmed.
        if (numberOfNullToPad <= 0) {
            return arguments;
        }

        // By default, we assume that the parameters do not have "JSCallback" parameters
        int startArgumentsPadIndex = arguments.size();
        // Check again if there is any JSCallback type in the parameters
        boolean hasJsCallbackParem = false;
        for (Type clazz : paramClazzs) {
            if (JSCallback.class == clazz) {
                hasJsCallbackParem = true;
                break;
            }
        }

        if (hasJsCallbackParem) {
            for (int i = 0; i < arguments.size(); ++i) {
                if (arguments.get(i) instanceof JSONObject) {
                    continue;
                }
                startArgumentsPadIndex = i;
                break;
            }
        }

        for (int i = 0; i < numberOfNullToPad; ++i) {
            // Inserting repeatedly at one index puts all nulls in a block before the first
            // non-JSONObject argument.
            arguments.add(startArgumentsPadIndex, null);
        }

        return arguments;
    }

    /**
     * handle unsupported module
     *
     * @param instanceId
     *            when invoke instanceId
     * @param module
     *            the module name
     * @param method
     *            the method name
     * @param arguments
     *            the method's argument
     * @param rtnObject
     *            the method rtn
     * @return true if handle, false if not handle
     */
    public static boolean handleUnsupportedModule(String instanceId, String module, String method,
        JSONArray arguments, IBridgeMangerHooks.ResultObject rtnObject) {
        // Modules not in the map return false and are not intercepted.
        if (!moduleClasses.containsKey(module)) {
            return false;
        }

        Class clazz = moduleClasses.get(module);
        if (null == clazz) {
            return false;
        }

        // Here, get the calling method of the calling module
        Invoker invoker = new TypeModuleFactory<>(clazz).getMethodInvoker(method);
        Type[] paraTypes = invoker.getParameterTypes();
        if (paraTypes == null) {
            return false;
        }
        // Generic parameter types stay null here. The lookup below then cannot match, and only the
        // log is written.
        Class[] types = new Class[paraTypes.length];
        for (int i = 0; i < paraTypes.length; i++) {
            Type type = paraTypes[i];
            if (type instanceof Class) {
                types[i] = (Class)type;
            }
        }

        // Check if there is a return value that is not void
        try {
            Method realMethod = clazz.getMethod(method, types);
            Type rtnType = realMethod.getGenericReturnType();
            // Methods with a return value are answered at once with null, and no callback is sent.
            if (rtnType != void.class) {
                rtnObject.result = null;
                rtnObject.called = true;
                return true;
            }
        } catch (Exception e) {
            FastLogUtils.e("QABridgeManager", "get method's rtn type fail");
        }

        // Scans from the last parameter, so the last JSCallback holding a String id gets the
        // failure result with code 205.
        for (int i = (paraTypes.length - 1); i >= 0; i--) {
            Type paramType = paraTypes[i];
            if (JSCallback.class == paramType) {
                // Padding changes arguments in place. Later iterations find the sizes equal and
                // add nothing.
                JSONArray args = ModuleFilter.padArgumentsWithNull(paraTypes, arguments);
                Object callbackID = args.get(i);
                if (callbackID instanceof String) {
                    Result.Payload result = Result
                        .builder()
                        .fail("This feature is not supported in current service country!",
                            Integer.valueOf(205));
                    QABridgeManager.getInstance().callback(instanceId, (String)callbackID, result, false);
                    // Gets if the method returns a Promise type
                    boolean isPromise = invoker.isPromise();
                    // A promise method gets a marker object with "__PROMISE__" set to true as its
                    // result.
                    if (isPromise) {
                        JSONObject rst = new JSONObject();
                        rst.put("__PROMISE__", Boolean.valueOf(isPromise));
                        rtnObject.result = rst;
                    } else {
                        rtnObject.result = null;
                    }
                    rtnObject.called = true;
                    return true;
                }
            }
        }
        // No callback could be answered, so the call is not treated as handled.
        return false;
    }

    /**
     * Set the intercepted module classes
     *
     * @param list
     *            The list of intercept modules
     */
    public static void setModuleClasses(HashMap<String, Class> list) {
        moduleClasses = list;
    }
}
