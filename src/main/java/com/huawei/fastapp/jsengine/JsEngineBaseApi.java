package com.huawei.fastapp.jsengine;

/**
 * Shared by the JsEngine facade and its implementations, so callers can hold either type.
 */
public interface JsEngineBaseApi {
    /**
     * execute script with JsEngine
     *
     * @param script String: input script
     * @return Object: the result of the script
     */
    Object executeScript(String script);

    /**
     * release all the resources using by JsEngine
     */
    void release();
}
