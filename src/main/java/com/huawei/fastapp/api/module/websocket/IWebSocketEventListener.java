package com.huawei.fastapp.api.module.websocket;

import okio.ByteString;

/**
 * WebSocket listener interface
 */
public interface IWebSocketEventListener {
    /**
     * websocket created
     */
    void onOpen();

    /**
     * websocket receive message
     *
     * @param text message
     */
    void onTextMessage(String text);

    /**
     * websocket receive binary message
     *
     * @param buf binary data
     */
    void onBinaryMessage(ByteString buf);

    /**
     * websocket error event.
     *
     * @param error Exception message
     */
    void onError(String error);

    /**
     * websocket closed event
     *
     * @param code close code
     * @param reason close reason
     * @param wasClean is normal close
     */
    void onClosed(int code, String reason, boolean wasClean);
}
