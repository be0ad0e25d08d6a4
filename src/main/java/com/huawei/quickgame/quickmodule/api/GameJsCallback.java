/*
 * Base callback that turns results from game engine modules into the JSON text the engine expects.
 * The static result builders write a {"_cbMethod":...,"_cbArgs":[...]} object or a bare array,
 * converting each argument with toArg. invoke and invokeAndKeepAlive behave the same: they unwrap
 * an ICallbackObject into method name and arguments and hand them to the subclass's invokeMethod,
 * logging and dropping any other object. No instance or callback id is tracked; both getters
 * return null.
 */
package com.huawei.quickgame.quickmodule.api;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.common.ICallbackObject;

/**
 * 快游戏引擎JSCallback类
 *
 */
public abstract class GameJsCallback implements JSCallback {
    protected static final int LOGIN_SUCCESS = 0;

    public static final int EXEPTION_CODE = -2;

    /**
     * 开发者注册广告的adUnitId保存对应JSCallback类中
     */
    public String adUnitId = "";

    private static final String TAG = "GameJsCallback";

    // JS result callback constant keys
    private static final String CB_KEY_METHOD = "_cbMethod";

    private static final String CB_KEY_ARGS = "_cbArgs";

    /**
     * method result fail constructor.
     *
     * @param data
     *            result data.
     * @param code
     *            error code.
     */
    public static String fail(String data, int code) {
        // Produces the "fail" form of result with the message first and the code second, e.g.
        // {"_cbMethod":"fail","_cbArgs":[<data>,<code>]}.
        return result("fail", new Object[] {
                data, code
        });
    }

    /**
     * method result constructor
     *
     * @param func
     *            method of callback.
     * @param args
     *            parameters to callback.
     */
    public static String result(String func, Object[] args) {
        // The method name is inserted between quotes without escaping, so func must not contain
        // quote characters.
        StringBuilder builder = new StringBuilder();
        builder.append('{');
        builder.append('\"');
        builder.append(CB_KEY_METHOD);
        builder.append('\"');
        builder.append(':');
        builder.append('\"');
        builder.append(func);
        builder.append('\"');
        if (args != null && args.length > 0) {
            builder.append(',');
            builder.append('\"');
            builder.append(CB_KEY_ARGS);
            builder.append('\"');
            builder.append(':');
            builder.append('[');
            for (Object a : args) {
                builder.append(toArg(a));
                builder.append(',');
            }
            // Each argument is followed by a comma, so the last one is removed before closing the
            // array; this runs only when at least one argument was written.
            builder.deleteCharAt(builder.length() - 1);
            builder.append(']');
        }
        builder.append('}');
        return builder.toString();
    }

    /**
     * Same array encoding as the two-argument form but without the wrapping object; null or empty
     * args give an empty string, not "[]".
     */
    public static String result(Object[] args) {
        StringBuilder builder = new StringBuilder();
        if (args != null && args.length > 0) {
            builder.append('[');
            for (Object a : args) {
                builder.append(toArg(a));
                builder.append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Type 2 (string) is written as a JSON string, quoted and escaped. Type 3 (json) is inserted as
     * is, so its data must already be JSON text. Every other type goes through String.valueOf.
     */
    private static String toArg(Object o) {
        QAJSObject jsObject = new QAJSObject(o);
        int type = jsObject.type;
        // string
        if (type == 2) {
            return JSON.toJSONString(jsObject.data);
        }
        // json
        if (type == 3) {
            return (String) jsObject.data;
        }
        return String.valueOf(jsObject.data);
    }

    /**
     * result to js
     *
     * @param data
     *            result data
     */
    @Override
    public void invoke(Object data) {
        if (data instanceof ICallbackObject) {
            ICallbackObject cb = (ICallbackObject) data;
            invokeMethod(cb.getMethod(), cb.getArguments());
        } else {
            FastLogUtils.w(TAG, "invalid invoke object:" + data);
        }
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        if (data instanceof ICallbackObject) {
            ICallbackObject cb = (ICallbackObject) data;
            invokeMethod(cb.getMethod(), cb.getArguments());
        } else {
            FastLogUtils.w(TAG, "invalid invoke keep alive object:" + data);
        }
    }

    /**
     * Receives the method name and arguments from the ICallbackObject and must deliver them to the
     * engine.
     */
    public abstract void invokeMethod(String completeMethod, Object[] args);

    @Override
    public String getInstanceId() {
        return null;
    }

    @Override
    public String getCallbackId() {
        return null;
    }
}
