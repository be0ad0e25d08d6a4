/*
 * Lets JS calls reach native methods when they pass fewer arguments than the method declares, and
 * gives promise-marked calls that return nothing a marker result. prepareArguments first pads the
 * JSON argument array in place with nulls, then hands it to the parent for conversion. invoke
 * wraps the parent's result afterwards.
 */
package com.huawei.fastapp.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.NativeInvokeHelper;

import java.lang.reflect.Type;

public final class FastInvokeHelper extends NativeInvokeHelper {
    private static final String PROMISE_KEY = "__PROMISE__";

    public FastInvokeHelper(String instanceId) {
        super(instanceId);
    }

    // Inserts null placeholders for missing arguments, before the first callback if the method takes one
    private JSONArray padMissingArgs(Type[] paramClazzs, JSONArray args) {
        // Example: parameters (String, JSCallback, JSCallback) with args [{...}] gives missing =
        // 2.
        int missing = paramClazzs.length - args.size();
        if (missing <= 0) {
            return args;
        }
        boolean hasCallback = false;
        for (Type type : paramClazzs) {
            if (JSCallback.class == type) {
                hasCallback = true;
                break;
            }
        }
        int index;
        if (hasCallback) {
            index = 0;
            // The scan stops at the first argument that is not a JSONObject. In the example index
            // ends at 1, so the nulls go after the object: [{...}, null, null].
            while (index < args.size() && (args.get(index) instanceof JSONObject)) {
                index++;
            }
        } else {
            // Without a callback parameter the nulls are simply appended at the end.
            index = args.size();
        }
        for (int i = 0; i < missing; i++) {
            // Every insert uses the same index; since all inserted values are null, their order
            // does not matter. The caller's array is changed in place.
            args.add(index, null);
        }
        return args;
    }

    @Override
    public Object invoke(Object target, Invoker invoker, JSONArray args) throws Exception {
        Object result = super.invoke(target, invoker, args);
        // Only a null result is replaced; any non-null result is returned unchanged, even for
        // promise invokers.
        if (result == null) {
            boolean returnValue = invoker.isPromise();
            if (returnValue) {
                JSONObject promiseResult = new JSONObject();
                result = promiseResult;
                promiseResult.put(PROMISE_KEY, returnValue);
            }
        }
        return result;
    }

    @Override
    protected Object[] prepareArguments(Type[] paramClazzs, JSONArray args) throws Exception {
        // Padding runs before the parent prepares arguments, so the parent never sees fewer
        // arguments than parameters.
        return super.prepareArguments(paramClazzs, padMissingArgs(paramClazzs, args));
    }
}
