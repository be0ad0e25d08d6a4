/*
 * Runs the library's work on two thread pools. post uses a one-thread main pool whose tasks run in
 * submission order, and postUrgentTask uses a separate pool. Every task is wrapped in SaveRunner,
 * which catches and reports its failures. A volatile interrupt flag is shared between the callers
 * and the workers.
 */
package com.huawei.hms.framework.wlac.client;

import android.os.Build;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.wlac.util.hianalytics.HaHelper;
import com.huawei.hms.framework.wlac.util.os.OSUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WlacThread {
    private static final String TAG = "ThreadManager";
    private ThreadPoolExecutor mainExecutor;
    private ThreadPoolExecutor urgentExecutor;

    /**
     * When the main queue already holds 32 waiting tasks, a new post drops the oldest waiting task
     * instead of throwing.
     */
    private RejectedExecutionHandler handler = new java.util.concurrent.ThreadPoolExecutor.DiscardOldestPolicy();

    /**
     * Volatile, so a value set on a caller's thread is seen by the worker tasks.
     */
    private volatile boolean isInterrupt = false;

    public WlacThread() {
        // Zero core threads and one maximum thread: a worker is created on demand and stops after
        // 10 idle seconds.
        mainExecutor =
            new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(32),
                ExecutorsUtils.createThreadFactory("wlac_main"), handler);
        // The queue is unbounded, so the pool never grows past its three core threads. With core
        // timeout enabled, those threads also stop after 10 idle seconds.
        urgentExecutor =
            new ThreadPoolExecutor(3, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                ExecutorsUtils.createThreadFactory("wlac_urgent"));

        mainExecutor.allowCoreThreadTimeOut(true);
        urgentExecutor.allowCoreThreadTimeOut(true);
    }

    public boolean isInterrupt() {
        return isInterrupt;
    }

    public void post(Runnable runnable) {
        try {
            // Submission failures are reported and logged, never thrown to the caller.
            mainExecutor.execute(new SaveRunner(runnable));
        } catch (Throwable e) {
            HaHelper.reportCrash(e);
            Logger.e(TAG, "thread exception!", e);
        }
    }

    public void postUrgentTask(Runnable runnable) {
        try {
            urgentExecutor.execute(new SaveRunner(runnable));
        } catch (Throwable e) {
            HaHelper.reportCrash(e);
            Logger.e(TAG, "thread exception!", e);
        }
    }

    public void setInterrupt(boolean isInterrupt) {
        this.isInterrupt = isInterrupt;
    }

    static class SaveRunner implements Runnable {
        private Runnable actWorker;

        public SaveRunner(Runnable actWorker) {
            this.actWorker = actWorker;
        }

        @Override
        public void run() {
            try {
                actWorker.run();
            } catch (Throwable e) {
                HaHelper.reportCrash(e);
                Logger.e(TAG, "task exception!", e);
            } finally {
                // On API 21 and above, the network callback is unregistered after every task,
                // whether the task finished or threw.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    OSUtils.unRegisterNetworkCallback();
                }
            }
        }
    }
}
