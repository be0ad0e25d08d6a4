package com.huawei.fastapp.webapp.component.webview.webviewinterface;

import com.alibaba.fastjson.JSONObject;

public interface WebviewEventHandlerInterface {
    /**
     * Webview load, Call While webview load all of the content
     *
     * @param src URL of loading page
     */
    void bindLoad(String src);

    /**
     * Webview error, Call While webview load fails
     *
     * @param src URL of loading page
     */
    void bindError(String src);

    /**
     * Webview handle webPostMessage
     *
     * @param message json object data
     */
    void bindMessage(JSONObject message);
}
