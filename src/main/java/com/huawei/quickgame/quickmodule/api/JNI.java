/*
 * Routes every call made on the IJNIProxy interface through one lazily built dynamic proxy to the
 * dynamic module's static JNI dispatcher. Before forwarding a call that has arguments, it reports
 * the call and a result code to BI. reportEngineInterface takes that code from the first argument
 * whose text parses as a JSON object, reading its callback method and callback arguments.
 */
package com.huawei.quickgame.quickmodule.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.dynmodule.DynModuleManager;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Objects;

/**
 * JNI for lite game.
 */
@SuppressWarnings({"all"})
public class JNI {
    // Volatile so that the double-checked locking in getProxy publishes a fully built proxy to
    // other threads.
    private static volatile IJNIProxy mProxy;

    private static Object callJNIStaticMethod(Method method, Object... paramVal) {
        // A proxy passes null args for interface methods without parameters, so calls with no
        // arguments are forwarded without a report.
        if (paramVal != null && paramVal.length > 0) {
            reportEngineInterface(method.getName(), paramVal);
        }
        return DynModuleManager.getModule().callJNIStaticMethod(method, paramVal);
    }

    public static IJNIProxy getProxy() {
        if (mProxy == null) {
            synchronized (JNI.class) {
                if (mProxy == null) {
                    // Checked again under the class lock so that two threads racing past the first
                    // check still create only one proxy.
                    mProxy = (IJNIProxy) Proxy.newProxyInstance(IJNIProxy.class.getClassLoader(),
                            new Class<?>[]{IJNIProxy.class},
                            (Object proxy, Method method, Object[] args) -> callJNIStaticMethod(method, args));
                }
            }
        }
        return mProxy;
    }

    private static boolean isNumber(Object obj) {
        if (obj instanceof Number) {
            return true;
        }
        if (obj instanceof String) {
            // Any string that parseDouble accepts counts as a number, for example "1001.0" or
            // "1e3".
            try {
                Double.parseDouble((String) obj);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * reportEngineInterface
     *
     * @param methodName methodName
     * @param args args
     */
    @SuppressWarnings("rawTypes")
    public static void reportEngineInterface(String methodName, Object... args) {
        String resultCode = "0";
        // Arguments whose text is not a JSON object throw and are logged; the loop then tries the
        // next argument.
        for (Object arg : args) {
            try {
                JSONObject jsonObject = JSON.parseObject(arg.toString());
                // A missing or "success" callback method is reported as code "0".
                if (jsonObject.getString("_cbMethod") == null
                        || Objects.equals(jsonObject.getString("_cbMethod"), "success")) {
                    resultCode = "0";
                } else {
                    JSONArray cbArgs = jsonObject.getJSONArray("_cbArgs");
                    // A failure needs at least two callback arguments, because the code is read
                    // from index 1; with fewer the code is "-1".
                    if (cbArgs == null || cbArgs.size() <= 1) {
                        resultCode = "-1";
                    } else {
                        Object object = cbArgs.get(1);
                        resultCode = object.toString();
                        // Drops a trailing ".0" from numeric codes, so a callback argument of
                        // 1001.0 is reported as "1001".
                        if (isNumber(object) && resultCode.endsWith(".0")) {
                            resultCode = resultCode.substring(0, resultCode.length() - 2);
                        }
                    }
                }
                GameBiReportUtil.reportEngineInterfaceEnd(GameModuleManager.getInstance()
                        .getQASDKInstance()
                        .getContext(), methodName, "2", resultCode);
                // Stops after the first argument that was reported, so each call produces at most
                // one report.
                break;
            } catch (Exception e) {
                FastLogUtils.d("reportEngineInterface", methodName + " report fail!");
            }
        }
    }
}
