/*
 * Holds one process-wide set of executors: a single-thread executor that runs tasks one at a time
 * in submission order, a fixed pool of three threads, and a main-thread executor that posts onto
 * the main looper. The singleton is built eagerly when the class loads, so these pools last for
 * the whole process, while the static ExecutorService getters hand back pools owned by
 * FastAPPExecutor instead.
 */
package com.huawei.fastapp;

import android.os.Handler;
import android.os.Looper;

import com.huawei.fastapp.executor.FastAPPExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Global executor pools for the whole application.
 *
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final Executor singleThreadExecutor;
    private final Executor mainThreadExecutor;
    private final Executor fixedThreadExecutor;

    private AppExecutors() {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        fixedThreadExecutor = Executors.newFixedThreadPool(3);
        mainThreadExecutor = new MainThreadExecutor();
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public static ExecutorService getDefaultExecutorService() {
        return FastAPPExecutor.getBackgroundExecutor();
    }

    public static ExecutorService getIoExecutorService() {
        return FastAPPExecutor.getDiskIoExecutor();
    }

    public static ExecutorService getComputeExecutorService() {
        return FastAPPExecutor.getExecutor();
    }

    /**
     * Null runnables are dropped without error; any other runnable is queued on the shared
     * single-thread executor, so it runs only after every task submitted there before it.
     */
    public static void execute2(Runnable runnable) {
        if (runnable != null) {
            getInstance().getSingleThreadExecutor().execute(runnable);
        }
    }

    public Executor getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    public Executor getFixedThreadExecutor() {
        return fixedThreadExecutor;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            // Posting returns at once; the runnable runs later on the main thread, after messages
            // already queued there.
            handler.post(runnable);
        }
    }
}
