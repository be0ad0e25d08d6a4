/*
 * Reports which list items are on screen. A subclass supplies the visible position range, the view
 * at each position and the details for a range. run() trims each end of that range to exposed
 * views and hands the details to ExposureManager2 under the subclass's exposure type. All tasks
 * share one lazily created scheduled pool with 8 core threads that exit after 10 seconds idle.
 * schedule2 runs the task once after 995 ms, and run() does nothing unless 995 ms have passed
 * since getLastTime().
 */
package com.tortetia.litegames;

import android.view.View;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ExposureTask extends TimerTask {

    /**
     * Shared by every task; it is created on the first getExecutor call and guarded by lock.
     */
    private static ScheduledExecutorService executor;
    private static final Object lock = new Object();

    private static class ExposureThreadFactory implements ThreadFactory {
        private final AtomicInteger counter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 0 per factory, and only one factory is ever made, because
            // the pool is created only once.
            return new Thread(r, "Exposure thread #" + counter.getAndIncrement());
        }

    }

    private static ScheduledExecutorService getExecutor() {
        // Creation happens under lock so that concurrent first calls build only one pool; the core
        // timeout lets idle threads exit instead of staying alive.
        synchronized (lock) {
            if (executor == null) {
                ThreadFactory factory = new ExposureThreadFactory();
                ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(8, factory);
                scheduledThreadPoolExecutor.setKeepAliveTime(10L, TimeUnit.SECONDS);
                scheduledThreadPoolExecutor.allowCoreThreadTimeOut(true);
                executor = scheduledThreadPoolExecutor;
            }
        }

        return executor;
    }

    protected abstract int[] getPositions();

    protected abstract List<ExposureDetail> getExposureDetails(int startPosition, int endPosition);

    protected abstract int getExposureType();

    protected abstract long getLastTime();

    protected abstract View getViewAt(int i);

    /**
     * Example: with a last time of 10000 ms, the task is ready from 10995 ms on.
     */
    protected boolean isTimeReady() {
        // at least 995 ms must have passed since the last time
        return System.currentTimeMillis() - this.getLastTime() - 995L >= 0L;
    }

    /**
     * Returning false makes run() give up when neither the last position nor the one before it is
     * exposed.
     */
    protected boolean isPartialAllowed() {
        return true;
    }

    protected boolean isViewExposed(int position) {
        View view = this.getViewAt(position);
        return ViewVisibilityUtil.isVisibleOnScreen(view);
    }

    /**
     * The returned future lets a caller cancel the pending run.
     */
    public ScheduledFuture schedule2() {
        return getExecutor().schedule(this, 995L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        if (!this.isTimeReady()) {
            return;
        }

        int[] positions = this.getPositions();
        // At least a first and a last position are needed, and only the first two entries are
        // read.
        if (positions.length > 1) {
            int position1st = positions[0];
            int position2nd = positions[1];
            if (position1st >= 0 && position2nd >= 0) {
                // A one-item range whose item is not exposed is skipped; otherwise the ends are
                // trimmed. Example: positions {3, 7} with both end views hidden report the range
                // 4..6.
                if (position1st != position2nd || this.isViewExposed(position1st)) {
                    // Each end moves inward by at most one, so only the outermost item on each
                    // side can be dropped.
                    if (!this.isViewExposed(position1st)) {
                        ++position1st;
                    }

                    if (!this.isViewExposed(position2nd)) {
                        --position2nd;
                        if (!this.isPartialAllowed() && !this.isViewExposed(position2nd)) {
                            return;
                        }
                    }

                    List<ExposureDetail> details = this.getExposureDetails(position1st, position2nd);
                    // Nothing is reported when the subclass returns no details for the range.
                    if (ListUtils.isEmpty(details)) {
                        return;
                    }
                    ExposureManager2.getInstance().addExposures(this.getExposureType(), details);
                }
            }

        } else {
            Logger4.warn("AbsExposureTask", "positions is too short, length: " + positions.length);
        }
    }
}
