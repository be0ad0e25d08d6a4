/*
 * Supplies a fixed view pool size, with a shared default instance of 30.
 */
package com.huawei.quickapp.framework.ui;

/**
 * Simple implementation for {@link ViewPoolStrategy}
 */
public class SimplePoolStrategy implements ViewPoolStrategy {
    private static final int DEFAULT_CACHE_SIZE = 30;
    private static final SimplePoolStrategy STRATEGY = new SimplePoolStrategy(DEFAULT_CACHE_SIZE);
    private final int limitCount;

    /**
     * implementation for {@link SimplePoolStrategy}
     * @param limitCount limitCount
     */
    public SimplePoolStrategy(int limitCount) {
        this.limitCount = limitCount;
    }

    public static SimplePoolStrategy get() {
        return STRATEGY;
    }

    @Override
    public int base() {
        // Integer half of the limit: 30 gives a base of 15, and an odd limit such as 7 gives 3.
        return limitCount / 2;
    }

    @Override
    public int limit() {
        return limitCount;
    }
}
