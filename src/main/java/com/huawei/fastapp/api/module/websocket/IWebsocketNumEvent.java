package com.huawei.fastapp.api.module.websocket;

/**
 * Websocket status listener
 */
public interface IWebsocketNumEvent {
    /**
     * query websocket status.
     *
     * @return true if active
     */
    boolean isNumEventActive();

    /**
     * socket switch to active
     */
    void onNumEventStart();

    /**
     * socket switch to silence
     */
    void onNumEventStop();
}
