package com.huawei.quickapp.framework.bridge;

import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.utils.QAReflectionUtils;

import java.lang.reflect.Type;

/**
 * Calls a module or component method for one instance: converts the JS arguments to the
 * parameter types of the invoker, then invokes it on the calling thread or on the UI thread.
 */
public class NativeInvokeHelper {
    private static final String TAG = "NativeInvokeHelper";

    private final String mInstanceId;

    public NativeInvokeHelper(String instanceId) {
        mInstanceId = instanceId;
    }

    /**
     * A method that runs on the UI thread is posted there and its result is not returned (null).
     */
    public Object invoke(final Object target, final Invoker invoker, JSONArray args) throws Exception {
        final Object[] params = prepareArguments(invoker.getParameterTypes(), args == null ? new JSONArray() : args);
        if (invoker.isRunOnUIThread()) {
            QASDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        invoker.invoke(target, params);
                    } catch (Exception e) {
                        FastLogUtils.e(TAG, "invoke on ui thread failed: " + invoker, e);
                    }
                }
            }, 0);
            return null;
        }
        return invoker.invoke(target, params);
    }

    /**
     * One value for each parameter type: a JSCallback parameter gets a callback for the id sent
     * from JS (one that does nothing when no id was sent), other parameters get the JS value
     * converted to their type. A missing or null value is null, which a primitive parameter
     * refuses.
     */
    protected Object[] prepareArguments(Type[] paramClazzs, JSONArray args) throws Exception {
        Object[] params = new Object[paramClazzs.length];
        for (int i = 0; i < paramClazzs.length; i++) {
            Type paramClazz = paramClazzs[i];
            Object value = i < args.size() ? args.get(i) : null;
            if (JSCallback.class == paramClazz) {
                if (value instanceof String) {
                    params[i] = new SimpleJSCallback(mInstanceId, (String) value);
                } else if (value == null) {
                    params[i] = new VoidJSCallback();
                } else {
                    throw new Exception("[prepareArguments] callback id must be a string: " + value);
                }
            } else if (value == null) {
                if (paramClazz instanceof Class && ((Class<?>) paramClazz).isPrimitive()) {
                    throw new Exception("[prepareArguments] missing value for primitive argument " + i);
                }
                params[i] = null;
            } else {
                params[i] = QAReflectionUtils.parseArgument(paramClazz, value);
            }
        }
        return params;
    }
}
