/*
 * Base for tasks run on one shared scheduler thread that is created lazily. Subclasses report when
 * they last ran, and isDue treats 995 ms since then as elapsed. scheduleAfterDelay queues the task
 * 995 ms ahead, while scheduleNow queues it immediately.
 */
package com.tortetia.litegames;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TimedRefreshTask extends TimerTask {
    private static final Object lock = new Object();
    private static volatile ScheduledExecutorService executor;

    private static class ExposureThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "Exposure thread #" + threadCounter.getAndIncrement());
        }
    }

    private static ScheduledExecutorService getExecutor() {
        // Double-checked locking on the volatile field creates the executor once; the volatile
        // read lets other threads see a fully built instance.
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, new ExposureThreadFactory());
                    scheduledThreadPoolExecutor.setKeepAliveTime(10, TimeUnit.SECONDS);
                    // The single core thread may time out after 10 s idle, so no thread lingers
                    // when nothing is scheduled.
                    scheduledThreadPoolExecutor.allowCoreThreadTimeOut(true);
                    executor = scheduledThreadPoolExecutor;
                }
            }
        }
        return executor;
    }

    protected abstract long getLastRunTime();

    protected boolean isDue() {
        // For example, a last run at 1000 and now at 1995 gives 0, which is due; now at 1994 gives
        // -1, which is not.
        return (System.currentTimeMillis() - getLastRunTime()) - 995 >= 0;
    }

    public ScheduledFuture scheduleAfterDelay() {
        return getExecutor().schedule(this, 995, TimeUnit.MILLISECONDS);
    }

    public ScheduledFuture scheduleNow() {
        return getExecutor().schedule(this, 0, TimeUnit.MILLISECONDS);
    }
}
