package com.huawei.qgplayablebusiness.api.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executors of the playable module. Network requests, downloads, unpacking and storage work run on
 * the background IO pool, never on the main thread.
 */
public final class LiteSdkExecutor {
    private static final ExecutorService IO_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "LiteSdkIO");
        thread.setDaemon(true);
        return thread;
    });

    private LiteSdkExecutor() {
    }

    public static Executor getIOExecutors() {
        return IO_EXECUTOR;
    }
}
