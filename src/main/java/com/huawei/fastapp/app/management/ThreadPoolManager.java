/*
 * Lazily creates one process-wide holder around a cached thread pool, built on the first
 * getInstance call through double-checked locking on a private lock object. Callers hand work to
 * execute when they need no result, or to submit when they need a Future. They may also take the
 * executor itself. release shuts that pool down but keeps the cached instance.
 */
package com.huawei.fastapp.app.management;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolManager {
    private static final String TAG = "ThreadPoolManager";

    private final ExecutorService threadPoolExecutor;

    /**
     * Volatile so a thread that skips the lock still sees a fully constructed instance rather than
     * a partly built one.
     */
    private static volatile ThreadPoolManager instance;
    /**
     * Empty array used only as the monitor for creating the instance.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    private ThreadPoolManager() {
        FastLogUtils.d(TAG, "ThreadPool init!");
        threadPoolExecutor = Executors.newCachedThreadPool();
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                // Second check stops two threads that both passed the first check from each
                // building a pool.
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }

        return instance;
    }

    public void execute(Runnable task) {
        threadPoolExecutor.execute(task);
    }

    public ExecutorService getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    public void release() {
        FastLogUtils.d(TAG, "ThreadPool release!");
        // The isShutdown check makes repeat release calls only log.
        if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
            threadPoolExecutor.shutdown();
        }
    }

    public Future<?> submit(Runnable runnable) {
        return threadPoolExecutor.submit(runnable);
    }
}
