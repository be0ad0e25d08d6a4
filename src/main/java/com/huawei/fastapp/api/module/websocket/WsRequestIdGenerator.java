/*
 * Hands out request ids counting up from zero, shared across all threads.
 */
package com.huawei.fastapp.api.module.websocket;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Auto WebSocket request id generator
 */
public class WsRequestIdGenerator {
    private static final AtomicInteger counter = new AtomicInteger(0);

    public static int next() {
        return counter.getAndIncrement();
    }
}
