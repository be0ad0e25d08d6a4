/*
 * Base exposure task that schedules itself once on a shared scheduled pool, either after 995 ms or
 * at once. Subclasses override the empty run() and can use inTimeInterval(), which measures time
 * from the subclass's start-showing time. The pool is created lazily and shared by all subclasses.
 */
package com.huawei.appmarket.service.exposure.control;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 曝光任务：基类。
 */
public abstract class AbsExposureTimerTask extends TimerTask {
    /**
     * 曝光时长：当页面发生滑动时，界面停留时间小于曝光时长时不进行曝光。
     */
    public static final int EXPOSE_INTERVAL = 995;
    private static final String TAG = "AbsExposureTimerTask";
    private static final long DEFAULT_KEEP_ALIVE_SECONDS = 10L;
    /**
     * With one core thread, scheduled tasks from all subclasses run one after another, never in
     * parallel.
     */
    private static final int THREAD_POOL_SIZE = 1;
    private static final Object LOCK = new Object();
    private static volatile ScheduledExecutorService exposureThreadPool;

    private static ScheduledExecutorService getThreadPool() {
        // Double-checked creation: the volatile field lets the common path skip the lock, and the
        // second check inside the lock stops two threads from each building a pool.
        if (exposureThreadPool == null) {
            synchronized (LOCK) {
                if (exposureThreadPool == null) {
                    ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(THREAD_POOL_SIZE,
                            new ExposureThreadFactory());
                    executor.setKeepAliveTime(DEFAULT_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
                    executor.allowCoreThreadTimeOut(true);
                    exposureThreadPool = executor;
                }
            }
        }
        return exposureThreadPool;
    }

    /**
     * Does nothing here; subclasses provide the work.
     */
    @Override
    public void run() {
    }

    /**
     * 当前的时间差是否大于曝光时长。
     *
     * @return 当前的时间差大于或等于曝光时长时返回true，否则返回false
     */
    protected boolean inTimeInterval() {
        // Example: shown at 5,000 ms and now 5,995 gives 0, so true; at 5,500 the result is -495,
        // so false.
        return System.currentTimeMillis() - getStartShowingTime() - EXPOSE_INTERVAL >= 0L;
    }

    /**
     * 启动监测任务
     *
     * @return 任务
     */
    public ScheduledFuture startMonitor() {
        return getThreadPool().schedule(this, EXPOSE_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * 立即启动监测任务
     *
     * @return 任务
     */
    public ScheduledFuture startMonitorNow() {
        return getThreadPool().schedule(this, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * 启动监测
     *
     * @param timer Timer
     * @deprecated 启动监测任务
     */
    @Deprecated
    public void startMonitor(Timer timer) {
        // The Timer argument is ignored; scheduling goes to the shared pool.
        this.startMonitor();
    }

    /**
     * 获取开始显示的时间。
     *
     * @return 开始显示的时间
     */
    protected abstract long getStartShowingTime();

    private static class ExposureThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount;

        private ExposureThreadFactory() {
            this.mCount = new AtomicInteger();
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "Exposure thread #" + this.mCount.getAndIncrement());
        }
    }
}
