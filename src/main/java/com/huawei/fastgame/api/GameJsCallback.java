/*
 * Adapts weex JSCallback delivery to a single abstract invokeMethod(method, args) hook, and
 * supplies static helpers that turn a method name plus arguments into the JSON text handed to the
 * native game side. The bridge classes in this package subclass it and pass the instance as the
 * last argument of GameModuleManager.callMethod. In invokeMethod they forward result(method, args)
 * to a JNI completion call. fail builds the same envelope under the method name "fail", which
 * callers send when the module call throws.
 */
package com.huawei.fastgame.api;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.FastLogUtils;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXJSObject;
import com.taobao.weex.common.ICallbackObject;

/**
 * GameJsCallback
 */
public abstract class GameJsCallback implements JSCallback {
    private static final String TAG = "GameJsCallback";

    private static final String CB_KEY_METHOD = "_cbMethod";

    private static final String CB_KEY_ARGS = "_cbArgs";

    /**
     * ad unit ID
     */
    public String adUnitId = "";

    /**
     * callback method invoke
     *
     * @param method method name
     * @param args   args
     */
    public abstract void invokeMethod(String method, Object[] args);

    @Override
    public void invoke(Object data) {
        // Only ICallbackObject payloads carry a method name and argument array; anything else,
        // including null, is logged and dropped, so invokeMethod never runs for it.
        if (data instanceof ICallbackObject) {
            ICallbackObject callback = (ICallbackObject) data;
            invokeMethod(callback.getMethod(), callback.getArguments());
        } else {
            FastLogUtils.w(TAG, "invalid invoke object:" + data);
        }
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        // Keep-alive delivery is handled exactly like invoke; nothing records that the callback is
        // meant to stay alive.
        if (data instanceof ICallbackObject) {
            ICallbackObject callback = (ICallbackObject) data;
            invokeMethod(callback.getMethod(), callback.getArguments());
        } else {
            FastLogUtils.w(TAG, "invalid invoke keep alive object:" + data);
        }
    }

    @Override
    public String getInstanceId() {
        // No instance or callback id is tracked, so both id getters return null.
        return null;
    }

    @Override
    public String getCallbackId() {
        return null;
    }

    public static String fail(String result, int errorCode) {
        // Example: fail("param is null.", 200) yields {"_cbMethod":"fail","_cbArgs":["param is
        // null.",200]}; toArg JSON-quotes the string and renders the Integer through
        // String.valueOf.
        return result("fail", new Object[] {result, errorCode});
    }

    /**
     * construct as JS callback object with method and args
     *
     * @param method method
     * @param args args
     * @return json string result
     */
    public static String result(String method, Object[] args) {
        StringBuilder str = new StringBuilder();
        str.append('{');
        str.append('"');
        str.append(CB_KEY_METHOD);
        str.append("\":\"");
        // The method name is appended verbatim between quotes without JSON escaping, so it must
        // not contain quotes or backslashes.
        str.append(method);
        str.append('"');

        // With null or empty args the "_cbArgs" key is left out entirely, giving for example
        // {"_cbMethod":"success"}.
        if (args != null && args.length > 0) {
            str.append(',');
            str.append('"');
            str.append(CB_KEY_ARGS);
            str.append("\":[");

            for (Object arg : args) {
                str.append(toArg(arg));
                str.append(',');
            }
            // Removes the comma left after the last element; the loop ran at least once, so there
            // is always one to remove.
            str.deleteCharAt(str.length() - 1);
            str.append(']');
        }
        str.append('}');
        return str.toString();
    }

    /**
     * construct as JS arg array
     *
     * @param args args
     * @return json string result
     */
    public static String result(Object[] args) {
        StringBuilder str = new StringBuilder();
        // Null or empty args give an empty string, not "[]".
        if (args != null && args.length > 0) {
            str.append('[');
            for (Object arg : args) {
                str.append(toArg(arg));
                str.append(',');
            }
            str.deleteCharAt(str.length() - 1);
            str.append(']');
        }
        return str.toString();
    }

    private static String toArg(Object arg) {
        WXJSObject result = new WXJSObject(arg);
        // type 2: string (quoted and escaped as JSON), type 3: json
        if (result.type == 2) {
            return JSON.toJSONString(result.data);
        } else if (result.type == 3) {
            return (String) result.data;
        }
        // Any other wrapper type, such as a number, is rendered with String.valueOf, so 200
        // becomes 200.
        return String.valueOf(result.data);
    }
}
