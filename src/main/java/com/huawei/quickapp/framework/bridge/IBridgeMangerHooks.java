package com.huawei.quickapp.framework.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.common.QARefreshData;

/**
 * Hooks that QABridgeManager calls on each message between the JS side and the native side,
 * before its own handling.
 */
public interface IBridgeMangerHooks {
    /**
     * Result of a hooked native call; the bridge uses result only when called is true.
     */
    class ResultObject {
        public boolean called;

        public Object result;
    }

    /**
     * JS calls native with a batch of tasks.
     *
     * @return true if the hook handled the tasks
     */
    boolean callNative(String instanceId, String tasks, String callback);

    /**
     * JS calls a method of a module.
     */
    ResultObject callNativeModule(String instanceId, String module, String method, JSONArray args, Object options);

    /**
     * JS calls a method of a component.
     */
    ResultObject callNativeComponent(String instanceId, String ref, String method, JSONArray args, Object options);

    /**
     * JS adds an element.
     *
     * @return true if the hook handled the element
     */
    boolean callAddElement(String instanceId, String ref, String dom, String index, String callback);

    /**
     * JS sends one task.
     *
     * @return true if the hook handled the task
     */
    boolean callTask(String instanceId, JSONObject task);

    /**
     * The JS side reported an exception.
     */
    void reportJSException(String instanceId, String function, String exception);

    /**
     * Native is about to call a JS function.
     */
    void invokeExecJS(String instanceId, String namespace, String method, QAJSObject[] args, boolean logTaskDetail);

    /**
     * Native is about to create an instance on the JS side.
     */
    void invokeCreateInstance(String instanceId, JSONObject options, String data);

    /**
     * Native is about to refresh the data of an instance on the JS side.
     */
    void invokeRefreshInstance(String instanceId, QARefreshData data);
}
