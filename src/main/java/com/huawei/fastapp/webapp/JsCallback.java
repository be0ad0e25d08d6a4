package com.huawei.fastapp.webapp;

/**
 * Delivers an event message of the given type to the web view with that id.
 */
public interface JsCallback {

    /**
     * execute subscribe
     *
     * @param type    eventType
     * @param message listener message
     * @param webViewId  webViewId
     */
    void executeSubscribe(String type, String message, String webViewId);

}
