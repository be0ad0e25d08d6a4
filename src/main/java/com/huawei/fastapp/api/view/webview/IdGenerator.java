/*
 * Hands out ids 1, 2, 3 and so on from one static atomic counter that every caller in the process
 * shares.
 */
package com.huawei.fastapp.api.view.webview;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    private static AtomicInteger sCounter = new AtomicInteger(0);

    public static int nextId() {
        return sCounter.incrementAndGet();
    }
}
