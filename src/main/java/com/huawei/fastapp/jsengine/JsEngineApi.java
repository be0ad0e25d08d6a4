package com.huawei.fastapp.jsengine;

/**
 * Contract for concrete engines. JsEngine delegates both calls to an implementation of it.
 */
public interface JsEngineApi extends JsEngineBaseApi {
    /**
     * execute script with JsEngine
     *
     * @param script String: input script
     * @return Object: the result of the script
     */
    @Override
    Object executeScript(String script);

    /**
     * release all the resources using by JsEngine
     */
    @Override
    void release();
}
