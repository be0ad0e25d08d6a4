package com.huawei.quickgame.quickmodule.api.module.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executors of the quick game modules. Database work runs on one background thread, so reads and
 * writes of the module database run in the order they were posted.
 */
public final class QuickModuleExecutor {
    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "QuickModuleDB");
        thread.setDaemon(true);
        return thread;
    });

    private QuickModuleExecutor() {
    }

    public static Executor getDBExecutors() {
        return DB_EXECUTOR;
    }
}
