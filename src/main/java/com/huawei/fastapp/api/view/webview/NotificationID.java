package com.huawei.fastapp.api.view.webview;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * NotificationID
 */
public class NotificationID {
    /**
     * Shared by all callers; incrementAndGet keeps each id unique across threads until the int
     * wraps.
     */
    private static AtomicInteger counter = new AtomicInteger(0);

    /**
     * Returns the next notification id, starting at 1.
     *
     * @return nextId
     */
    public static int nextId() {
        return counter.incrementAndGet();
    }
}
