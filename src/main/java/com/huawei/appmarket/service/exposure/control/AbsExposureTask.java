/*
 * Abstract exposure check that runs once on a shared scheduled pool. It reports nothing unless at
 * least 995 ms have passed since the subclass's stopped time. It then reads the first and last
 * visible positions and drops an edge item that is not half visible. It collects exposure details
 * for the remaining range, stores them in ExposureDataProvider under the subclass's service type,
 * and asks an ExposureController to upload them. Subclasses supply the stopped time, positions,
 * views, detail data and service type.
 */
package com.huawei.appmarket.service.exposure.control;

import android.view.View;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.gamebox.ExposureDataProvider;
import com.tortetia.litegames.ListUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 曝光任务：尽可能观察到用户能够注意到的组件的可见区域大小。
 * 曝光判断标准是当组件的可见区域大于或等于组件一半时算作一次合法曝光。否则算作曝光次数0。
 */
public abstract class AbsExposureTask extends TimerTask {
    /**
     * Indexes into the array returned by getPosition(): slot 0 is the first visible position and
     * slot 1 is the last.
     */
    public static final int START_POSITION = 0;
    public static final int END_POSITION = 1;

    /**
     * 曝光时长：当页面发生滑动时，界面停留时间小于曝光时长时不进行曝光。
     */
    public static final int EXPOSE_INTERVAL = 995;
    private static final String TAG = "AbsExposureTask";
    private static final long DEFAULT_KEEP_ALIVE_SECONDS = 10L;
    private static final int THREAD_POOL_SIZE = 8;
    private static final Object LOCK = new Object();
    /**
     * Static, so every instance of every subclass shares one pool; it is created on first use
     * inside getThreadPool().
     */
    private static ScheduledExecutorService exposureThreadPool;
    /**
     * Used here only for half-visibility checks; run() builds a separate ExposureController for
     * the upload.
     */
    private ExposureController controller;

    public AbsExposureTask() {
        this.controller = new ExposureController();
    }

    //获取曝光任务线程池
    private static ScheduledExecutorService getThreadPool() {
        synchronized (LOCK) {
            if (exposureThreadPool == null) {
                // Eight core threads that may time out, so after 10 seconds without work the idle
                // threads exit.
                ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(THREAD_POOL_SIZE,
                        new ExposureThreadFactory());
                executor.setKeepAliveTime(DEFAULT_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
                executor.allowCoreThreadTimeOut(true);
                exposureThreadPool = executor;
            }
        }
        return exposureThreadPool;
    }

    //判断当前的运行时间是否大于停止时间+995毫秒（曝光时长）
    protected boolean inTimeInterval() {
        long currentTime = System.currentTimeMillis();
        long stoppedTime = getStoppedTime();
        // Example: stopped at 10,000 ms and now 10,995 gives 10,995 - 10,000 - 995 = 0, so true;
        // at 10,994 the result is -1, so false.
        return currentTime - stoppedTime - (long) EXPOSE_INTERVAL >= 0L;
    }

    /**
     * 界面排布时，默认均为垂直方向
     *
     * @return true，正常情况下是垂直方向；false，水平方向
     */
    protected boolean isVerticalLayout() {
        return true;
    }

    protected boolean isViewHalfVisible(int position) {
        View view = getViewByPosition(position);
        return this.controller.calculateVisibleHalfArea(view);
    }

    @Override
    public void run() {
        //如果当前的时间差小于曝光时长那么直接返回
        if (!inTimeInterval()) {
            return;
        }

        //拿到当前页面存在的卡片的顺序
        int[] position = getPosition();
        // Both a start and an end slot are required; a shorter array is logged and skipped.
        if (position.length <= 1) {
            HiAppLog.e(TAG, "positions is too short, length: " + position.length);
            return;
        }

        int start = position[START_POSITION];
        int end = position[END_POSITION];
        if (start < 0 || end < 0) {
            return;
        }

        // 如果起始位置和结束位置相等
        if ((start == end) && !this.isViewHalfVisible(start)) {
            return;
        }
        // 如果开始位置不可见，那么开始筛选下一个卡片判断曝光卡片的起始位置
        if (!this.isViewHalfVisible(start)) {
            start++;
        }

        // 如果结束位置不可见，那么开始筛选上一个卡片判断曝光卡片的结束位置
        if (!this.isViewHalfVisible(end)) {
            end--;
            // Only horizontal layouts stop here when the item before the end is also under half
            // visible; vertical layouts go on with the trimmed end.
            if (!isVerticalLayout() && !this.isViewHalfVisible(end)) {
                return;
            }
        }

        //获取组件的可见区域大小
        List<ExposureDetail> exposureDetails = getExposeData(start, end);
        if (ListUtils.isEmpty(exposureDetails)) {
            return;
        }
        //保存上报数据
        ExposureDataProvider provider = ExposureDataProvider.getInstance();
        // Details are saved first, then the upload reads from the same provider under the same
        // service type.
        provider.insertDetails(exposureDetails, getServiceType());
        //上报
        new ExposureController().uploadExposureList(provider, getServiceType());
    }

    /**
     * 启动监测任务
     *
     * @return 任务
     */
    public ScheduledFuture startMonitor() {
        // Runs once, 995 ms after scheduling, so the stay-time check in run() can pass if nothing
        // moved in between.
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
     * 获取组件最后停留的时间
     *
     * @return 时间
     */
    protected abstract long getStoppedTime();

    /**
     * 返回当前组件的起始位置和结束位置。
     *
     * @return 排布数组
     */
    protected abstract int[] getPosition();

    protected abstract int getServiceType();

    /**
     * 获取指定位置上的组件
     *
     * @param position 组件的位置
     * @return 位置上的组件
     */
    protected abstract View getViewByPosition(int position);

    /**
     * 获取曝光的组件详情列表
     *
     * @param start 曝光起始位置
     * @param end   曝光结束位置
     * @return 组件详情列表
     */
    protected abstract List<ExposureDetail> getExposeData(int start, int end);

    private static class ExposureThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount;

        private ExposureThreadFactory() {
            this.mCount = new AtomicInteger();
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered from 0 in creation order.
            return new Thread(runnable, "Exposure thread #" + this.mCount.getAndIncrement());
        }
    }

}
