/*
 * Connects the web-app runtime to the quick-app bridge as one shared hook object: calls coming
 * from script are turned into calls on the listener held by ServiceManager, and calls going back
 * to script are packed as "_callJS" messages. Both callNative and callNativeModule parse their
 * JSON input and pass only the cases they recognise to that listener; anything else is dropped.
 * executeSubscribe builds the outgoing message and posts it to the QABridgeManager, so it runs
 * later rather than on the calling thread. reportJSException uses both directions: it notifies the
 * listener and then posts an error event back to the page.
 */
package com.huawei.fastapp.webapp.bridge;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.service.ServiceManager;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.bridge.IBridgeMangerHooks;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.common.QARefreshData;
import com.huawei.quickapp.framework.utils.QAJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bridge manager for WebAppSDKInstance.
 */
public class WebAppBridgeManager implements IBridgeMangerHooks {
    private static final String TAG = "WebBridge";

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares this one object
     * and the listener it reads from ServiceManager.
     */
    private static final WebAppBridgeManager INSTANCE = new WebAppBridgeManager();

    /**
     * getInstance
     *
     * @return 返回实例
     */
    public static WebAppBridgeManager getInstance() {
        return INSTANCE;
    }
    @Override
    public void invokeCreateInstance(String instanceId, JSONObject options, String data) {
    }

    @Override
    public void invokeExecJS(String instanceId, String namespace, String method, QAJSObject[] args, boolean logTaskDetail) {
    }

    @Override
    public void invokeRefreshInstance(String instanceId, QARefreshData data) {
    }

    @Override
    public boolean callNative(String instanceId, String tasks, String callback) {
        // The call trace is built and logged only when the package is debuggable, so release
        // builds skip the string work.
        if (QAEnvironment.isApkDebugable()) {
            StringBuilder builder = new StringBuilder(50);
            builder.append("[FastBridgeManager] callNative").append(" >>>> instanceId:").append(instanceId)
                    .append(", tasks:").append(tasks)
                    .append(", callback:").append(callback);
            Log.d(TAG, builder.substring(0));
            builder.setLength(0);
        }
        // Only tasks whose "type" is "event" go on; other task types and input that parses to null
        // still return true.
        JSONObject jsonObject = JSON.parseObject(tasks);
        if (jsonObject == null || !"event".equals(jsonObject.getString("type"))) { // 没有事件回调
            return true;
        }
        // event
        String eventName = jsonObject.getString("evtName");
        // WriteMapNullValue keeps keys with null values in the params text, so the listener still
        // sees them, for example {"a":null}.
        String params = JSON.toJSONString(jsonObject.getJSONObject("params"),
                new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
        String viewKey = jsonObject.getString("viewId");
        // If no listener is registered, the event is silently dropped, but the call still reports
        // success.
        if (ServiceManager.getInstance().jsBridgeListener != null) {
            ServiceManager.getInstance().jsBridgeListener.onHandler(eventName, params, viewKey);
        }
        return true;
    }

    @Override
    public ResultObject callNativeModule(String instanceId, String module, String method, JSONArray arguments, Object options) {
        if (QAEnvironment.isApkDebugable()) {
            StringBuilder builder = new StringBuilder(50);
            builder.append("[WebAppBridgeManager] callNativeModule").append(" >>>> instanceId:").append(instanceId)
                    .append(", module:").append(module)
                    .append(", method:").append(method);
            Log.d(TAG, builder.substring(0));
            builder.setLength(0);
        }
        // 1. module: invokeMethod
        // 2. args: [{...}, {viewId}]
        // 3. options: {"isSync":true}
        if ("invokeMethod".equals(module) && arguments != null && arguments.size() == 2) {
            JSONObject argsObject = arguments.getJSONObject(0);
            String nativePageInstaceId = arguments.getJSONObject(1).getString("viewId");
            // needCallback stays true when options is not a JSONObject; when it is one, a missing
            // "isSync" key reads as false through getBooleanValue.
            boolean needCallback = true; // 默认为true
            if (options instanceof JSONObject) {
                needCallback = ((JSONObject) options).getBooleanValue("isSync");
            }
            if (ServiceManager.getInstance().jsBridgeListener != null) {
                return ServiceManager.getInstance().jsBridgeListener.invokeMethod(argsObject.toJSONString(),
                        nativePageInstaceId, needCallback);
            }
        }
        // Null is returned for unhandled calls and also when no listener is registered.
        return null;
    }

    @Override
    public ResultObject callNativeComponent(String instanceId, String componentRef, String methodName, JSONArray args, Object options) {
        return null;
    }

    @Override
    public boolean callAddElement(String instanceId, String ref, String dom, String index, String viewPortWidth) {
        return false;
    }

    @Override
    public boolean callTask(String instanceId, JSONObject tasks) {
        return false;
    }

    /**
     * executeSubscribe
     *
     * @param viewId  webview instaceId
     * @param evtName 事件名称
     * @param params  参数
     */
    public void executeSubscribe(String viewId, String evtName, Object... params) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The argument list is the event name first, then each param in order, so
                    // executeSubscribe("v1", "E", a, b) gives ["E", a, b].
                    List<Object> list = new ArrayList<>();
                    // 第一个参数evtName
                    list.add(evtName);
                    // 后面是入参params
                    for (Object param : params) {
                        list.add(param);
                    }
                    QAHashMap<String, Object> callMessage = new QAHashMap<>();
                    callMessage.put("method", "executeSubscribe");
                    callMessage.put("args", list);
                    // The message is wrapped in a one-element array before it is serialised, so
                    // script receives [{"method":"executeSubscribe","args":[...]}].
                    Object[] callArgs = {callMessage};
                    QAJSObject[] wxArgs = {new QAJSObject(2, viewId),
                            new QAJSObject(3, QAJsonUtils.fromObjectToJSONString(callArgs))};
                    // callJS from Android to H5: invokeExecJS -> _callJS
                    QABridgeManager.getInstance().invokeExecJS("", null, "_callJS", wxArgs, true);
                } catch (Throwable throwable) {
                    // Any failure while building or sending is only logged, with the throwable's
                    // cause, so the caller never sees it.
                    Log.e(TAG, "[FastBridgeManager] executeSubscribe " + throwable.getCause());
                }
            }
        };
        // The work is queued on the bridge manager rather than run here, so it happens after this
        // method has returned.
        QABridgeManager.getInstance().post(runnable);
    }

    @Override
    public void reportJSException(String instanceId, String function, String exception) {
        // exception is treated as the error message. The listener gets "eventError" with no page id, and
        // the page side gets an AppStatusEvent.
        Log.e(TAG, "reportJSException() s=" + instanceId + ", s1=" + function + ", s2=" + exception);
        // error
        if (ServiceManager.getInstance().jsBridgeListener != null) {
            ServiceManager.getInstance().jsBridgeListener.onHandler("eventError", exception, null);
        }
        // The onError payload is built with "eventType" and "errorMsg"; errorMsg carries the
        // exception text unchanged.
        JSONObject jsonObject = new JSONObject();
        // onError: evtName
        try {
            jsonObject.put("eventType", "onError");
            jsonObject.put("errorMsg", exception);
        } catch (JSONException e) {
            FastLogUtils.e(TAG,"exception");
        }

        // Posted with an empty view id, and the JSON text is followed by an extra empty-string
        // argument.
        executeSubscribe("", "AppStatusEvent", jsonObject.toString(), "");
    }
}
