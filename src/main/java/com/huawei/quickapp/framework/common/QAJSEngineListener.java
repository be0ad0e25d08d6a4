package com.huawei.quickapp.framework.common;

/**
 * Used to call back to the engine after processing native events
 */
public interface QAJSEngineListener {
    /**
     * initFramework
     */
    void initFramework(boolean isInitSuccess, String errMsg, double costTime);

    /**
     * createInstanceSuccess
     *
     * @param instanceId instanceId
     */
    void createInstanceSuccess(String instanceId);

    /**
     * createInstanceFailed
     *
     * @param instanceId instanceId
     */
    void createInstanceFailed(String instanceId);

    /**
     * destroyInstanceSuccess
     *
     * @param appName appName
     */
    void destroyInstanceSuccess(String appName);

    /**
     * destroyInstanceFailed
     *
     * @param appName appName
     */
    void destroyInstanceFailed(String appName);

    /**
     * fireEvent
     *
     * @param isSuccess isSuccess
     * @param instanceId instanceId
     * @param ref ref
     * @param role role
     */
    void fireEvent(boolean isSuccess, String instanceId, String ref, String role);

    /**
     * callback
     *
     * @param isSuccess isSuccess
     * @param instanceId instanceId
     * @param returnValue returnValue
     * @param isKeepAlive isKeepAlive
     */
    void callback(boolean isSuccess, String instanceId, String returnValue, String isKeepAlive);
}
