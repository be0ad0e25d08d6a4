/*
 * Extends NativeInvokeHelper to pad JS argument arrays with nulls before conversion and to mark
 * null results from promise methods. prepareArguments first pads args up to the parameter count,
 * then lets the base class convert them. invoke passes the base result through unchanged unless it
 * is null from a promise invoker.
 */
package com.huawei.fastapp.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.NativeInvokeHelper;

import java.lang.reflect.Type;

/**
 * Native Invoker helper
 */
public final class NativeArgsInvokeHelper extends NativeInvokeHelper {
    public NativeArgsInvokeHelper(String iid) {
        super(iid);
    }

    /**
     * Changes args in place and returns that same array. Example: types (JSONObject, String,
     * JSCallback) with args [obj, "x"] gives missingCount 1 and a callback at index 2. The first
     * non-JSONObject argument is "x" at index 1, so the result is [obj, null, "x"].
     */
    private JSONArray fillMissingArgs(Type[] types, JSONArray args) {
        int missingCount = types.length - args.size();
        // Arrays with as many or more arguments than parameters are returned unchanged.
        if(missingCount <=0){
            return args;
        }else{
            int callbackIndex = -1;
            for(int i=0;i<types.length;i++){
                if (JSCallback.class == types[i]) {
                    callbackIndex = i;
                    break;
                }
            }
            int insertPos;
            if(callbackIndex != -1){
                // insert before the first argument that is not a JSONObject
                insertPos = args.size();
                for(int i=0;i<args.size();i++){
                    Object arg = args.get(i);
                    if(!(arg instanceof JSONObject)){
                        insertPos = i;
                        break;
                    }
                }
            }else{
                // Without a JSCallback parameter, nulls are appended, so 3 types with args [a]
                // give [a, null, null].
                insertPos = args.size();
            }
            // Every null is inserted at the same index, so they end up next to each other ahead of
            // the shifted arguments.
            for(int j=0;j<missingCount;j++){
                args.add(insertPos,null);
            }
            return args;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object invoke(Object object, Invoker invoker, JSONArray args) throws Exception {
        Object result = super.invoke(object, invoker, args);
        // A promise method that returned null gets a JSONObject marking it as a promise
        if (result == null && invoker.isPromise()) {
            result = new JSONObject();
            ((JSONObject) result).put("__PROMISE__", Boolean.TRUE);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object[] prepareArguments(Type[] types, JSONArray args) throws Exception {
        // Padding must come first, so the base conversion sees one argument per parameter type.
        args = fillMissingArgs(types, args);
        return super.prepareArguments(types, args);
    }
}
