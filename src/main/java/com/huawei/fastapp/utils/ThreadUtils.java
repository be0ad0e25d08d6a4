/*
 * Runs tasks on a cached thread pool held by the singleton INSTANCE and created on first use. If
 * the pool cannot be created, each task gets its own new thread instead; runOnMainThread queues
 * tasks on the main looper.
 */
package com.huawei.fastapp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    public static final ThreadUtils INSTANCE = new ThreadUtils();

    private ThreadUtils() { }

    private ExecutorService executorService;

    private ExecutorService getExecutor() {
        // If creation failed, the field stays null, so the next call tries to create the pool
        // again.
        if (executorService == null) {
            try {
                executorService = Executors.newCachedThreadPool();
            } catch (Exception e) {
                FastLogUtils.e("create thread service failed.");
            }
        }

        return executorService;
    }

    public void execute(Runnable runnable) {
        executeWithName(runnable, null);
    }

    public void executeWithName(Runnable runnable, String name) {
        ExecutorService executor = getExecutor();
        if (executor != null) {
            executor.execute(runnable);
        } else if (name != null) {
            new Thread(runnable, name).start();
        } else {
            new Thread(runnable).start();
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // post queues the task even when the caller is already on the main thread, so it runs
        // later rather than inline.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}
