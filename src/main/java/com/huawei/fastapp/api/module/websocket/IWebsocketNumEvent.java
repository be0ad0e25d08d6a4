package com.huawei.fastapp.api.module.websocket;

/**
 * Websocket status listener
 */
public interface IWebsocketNumEvent {
    /**
     * query whether the number of open sockets is within the limit.
     *
     * @return true if within the limit
     */
    boolean checkWebSocketNum();

    /**
     * a socket was opened
     */
    void onWebSocketOpen();

    /**
     * a socket was closed
     */
    void onWebSocketClose();
}
