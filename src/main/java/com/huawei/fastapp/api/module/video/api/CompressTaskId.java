package com.huawei.fastapp.api.module.video.api;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * compress task Id
 */
public class CompressTaskId {
    private static AtomicInteger counter = new AtomicInteger(0);

    /**
     * Get next id
     * @return next compress task id
     */
    public static int nextId() {
        // IDs start at 0 and rise by one per call. AtomicInteger keeps them unique across threads.
        return counter.getAndIncrement();
    }
}
