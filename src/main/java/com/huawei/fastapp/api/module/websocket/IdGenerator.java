/*
 * Hands out increasing int ids from one process-wide atomic counter starting at 0.
 */
package com.huawei.fastapp.api.module.websocket;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    private final static AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        return counter.getAndIncrement();
    }
}
