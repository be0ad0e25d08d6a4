/*
 * Singleton that hands each Runnable to the shared FastAPPExecutor executor; executeNamed runs the
 * same call as execute.
 */
package com.huawei.fastapp.utils;

import com.huawei.fastapp.executor.FastAPPExecutor;

@Deprecated
public final class ThreadUtil {
    public static final ThreadUtil INSTANCE = new ThreadUtil();

    private ThreadUtil() {
    }

    public void executeNamed(Runnable runnable, String name) {
        FastAPPExecutor.getExecutor().execute(runnable);
    }

    public void execute(Runnable runnable) {
        FastAPPExecutor.getExecutor().execute(runnable);
    }
}
