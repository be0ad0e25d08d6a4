package com.huawei.quickgame.bireport.api;

import com.tortetia.litegames.ExecutorManager;

import java.util.concurrent.Future;

/**
 * Runs BI reports and the record bookkeeping that goes with them off the caller's thread, on the
 * shared report executor, one task after another.
 */
public class BiReportManager {
    private static final BiReportManager INSTANCE = new BiReportManager();

    private BiReportManager() {
    }

    public static BiReportManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        ExecutorManager.reportExecutor().execute(task);
    }

    public Future<?> submit(Runnable task) {
        return ExecutorManager.reportExecutor().submit(task);
    }
}
