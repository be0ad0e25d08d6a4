package com.huawei.fastapp.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread pools of the quick app engine. Each getter returns the same pool on every call: a
 * general pool, one for disk IO, one for network requests, one for callbacks, a background pool, a
 * serial executor that runs tasks one at a time in order, and the main thread.
 */
public final class FastAPPExecutor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final ExecutorService EXECUTOR = newPool("FastApp-Executor", CPU_COUNT + 1);

    private static final ExecutorService DISK_IO = newPool("FastApp-DiskIo", 2);

    private static final ExecutorService NETWORK = newPool("FastApp-Network", 4);

    private static final ExecutorService CALLBACK = newPool("FastApp-Callback", 2);

    private static final ExecutorService BACKGROUND = newPool("FastApp-Background", 2);

    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(new NamedThreadFactory(
        "FastApp-Serial"));

    private static final Executor MAIN = new MainThreadExecutor();

    private FastAPPExecutor() {
    }

    /**
     * Core threads time out too, so an idle pool holds no thread.
     */
    private static ExecutorService newPool(String name, int size) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static ExecutorService getDiskIoExecutor() {
        return DISK_IO;
    }

    public static ExecutorService getNetworkExecutor() {
        return NETWORK;
    }

    public static ExecutorService getCallbackExecutor() {
        return CALLBACK;
    }

    public static ExecutorService getBackgroundExecutor() {
        return BACKGROUND;
    }

    public static ExecutorService getSerialExecutor() {
        return SERIAL;
    }

    /**
     * Runs each task on the main thread, posted through the main looper.
     */
    public static Executor getMainExecutor() {
        return MAIN;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger(1);

        private final String name;

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, name + "-" + count.getAndIncrement());
        }
    }
}
