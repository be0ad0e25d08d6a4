/*
 * Tracks shared tab loading state: a flag for whether the first tab has loaded and counters of
 * requests and results, all cleared together by reset().
 */
package com.tortetia.litegames;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 首页tab加载状态管理类
 *
 */
public class TabLoadState {
    private static final String TAG = "jh1";
    private static final Object LOCK = new Object();
    private static TabLoadState instance;
    private final AtomicInteger requestCount = new AtomicInteger();
    private final AtomicInteger resultCount = new AtomicInteger();
    /**
     * Volatile, so readers without the lock see the latest value written by the synchronized
     * setters.
     */
    private volatile boolean firstTabHasLoaded = false;
    private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    /**
     * Lazily creates the single instance under LOCK, so concurrent first calls still share one
     * object.
     */
    public static TabLoadState getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new TabLoadState();
            }
            return instance;
        }
    }

    public synchronized void reset() {
        this.firstTabHasLoaded = false;
        requestCount.set(0);
        resultCount.set(0);
    }

    public synchronized void setFirstTabHasLoaded(boolean firstTabHasLoaded) {
        AppLogger2.logVerbose(TAG, "First tab loaded. firstTabHasLoaded=" + firstTabHasLoaded);
        this.firstTabHasLoaded = firstTabHasLoaded;
    }
}
