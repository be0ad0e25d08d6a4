// Stand-in for the HMS agent's ThreadUtil: runs work on a background pool or on the main thread.
package com.huawei.android.hms.agent.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {
    public static final ThreadUtil INST = new ThreadUtil();

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public void excute(Runnable runnable) {
        pool.execute(runnable);
    }

    public void excuteInMainThread(Runnable runnable) {
        main.post(runnable);
    }
}
