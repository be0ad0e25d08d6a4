package com.huawei.fastapp.api.module.websocket;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * WebSocket lib wrapper interface
 */
public interface IWebSocketAdapter {
    /**
     * connect socket
     *
     * @param url WebSocket url
     * @param request WebSocketRequest
     * @param eventListener IWebSocketEventListener
     * @param fastSDKInstance instance used for the timeout settings
     */
    void connect(String url, WebSocketRequest request, IWebSocketEventListener eventListener,
        FastSDKInstance fastSDKInstance);

    /**
     * websocket send data
     *
     * @param text send text content
     * @param jsCallback send callback
     */
    void sendText(String text, JSCallback jsCallback);

    /**
     * send binary data
     *
     * @param buf binary data
     * @param jsCallback send callback
     */
    void sendBytes(byte[] buf, JSCallback jsCallback);

    /**
     * close websocket.
     *
     * @param code closed code
     * @param reason close reason
     * @param jsCallback close callback
     */
    void closeSocket(int code, String reason, JSCallback jsCallback);

    /**
     * call close websocket
     */
    void closeGoingAway();
}
