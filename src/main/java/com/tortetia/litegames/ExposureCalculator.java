/*
 * Tracks which registered views are exposed on screen and reports views that leave it. Callers add
 * views, then calculate or recalculate schedules an ExposureTask that sorts each pending view into
 * a visible or an invisible list. The first run after both lists are empty initializes them, and
 * later runs move views between the lists and stamp start-time and area tags on them. stop hands
 * the visible list to the listener and clears both lists, while the stopped flag halts any pass in
 * progress. Every list change made here happens while holding the pendingViews lock.
 */
package com.tortetia.litegames;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 可见性计算器
 * 
 */
public class ExposureCalculator {

    private boolean isPendingEmpty() {
        return pendingViews.isEmpty();
    }

    /**
     * Mode 1 selects the yes-or-no on-screen check in updateViewExposureCompat; any other value
     * selects area-percentage tracking in updateViewExposure.
     */
    private int mode = 1;
    /**
     * Views to track; this list also serves as the lock that guards all three lists.
     */
    private final List<View> pendingViews = new ArrayList<View>();
    private volatile List<View> visibleViews = new ArrayList<>();
    private volatile List<View> invisibleViews = new ArrayList<>();
    /**
     * Set by stop to end a task's loop early; only recalculate clears it, so after stop a task
     * scheduled by calculate processes no views.
     */
    private volatile boolean stopped = false;
    private ViewAttachListener listener;
    /**
     * Constructor with mode default.
     * 
     * @param listener ViewAttachListener
     */
    public ExposureCalculator(ViewAttachListener listener) {
        this.listener = listener;
    }

    public void addView(View v) {
        synchronized (pendingViews) {
            pendingViews.add(v);
        }
    }

    /**
     * Does nothing, not even setting the stop flag, when no views are pending. Otherwise the
     * listener receives the visible list before both result lists are cleared, so the next task
     * run counts as a first run.
     */
    public void stop() {
        if (isPendingEmpty()) {
            return;
        }
        stopped = true;
        synchronized (pendingViews) {
            listener.attachViews(visibleViews);
            clearLists();
        }
    }

    /**
     * Schedules a task at once only when views are pending; unlike recalculate it leaves the
     * stopped flag as it is.
     */
    public void calculate() {
        if (isPendingEmpty()) {
            return;
        }
        new ExposureTask(listener).scheduleNow();
    }

    public void recalculate() {
        if (isPendingEmpty()) {
            return;
        }
        new ExposureTask(listener).scheduleNow();
        // Cleared after scheduling, so the new task's loop can process views again following a
        // stop.
        stopped = false;
    }

    public void clearAll() {
        synchronized (pendingViews) {
            pendingViews.clear();
            visibleViews.clear();
            invisibleViews.clear();
        }
    }

    /**
     * Returns the live list rather than a copy, so later task runs and clears change what the
     * caller holds.
     */
    public List<View> getVisibleViews() {
        return visibleViews;
    }

    /**
     * Returns true only if the view was pending; its entries in the result lists and its tags stay
     * as they were.
     */
    public boolean removeView(View v) {
        synchronized (pendingViews) {
            return pendingViews.remove(v);
        }
    }

    /**
     * Keeps the pending views, so the next task sees both lists empty, treats it as a first run
     * and rebuilds them.
     */
    public void clearLists() {
        synchronized (pendingViews) {
            visibleViews.clear();
            invisibleViews.clear();
        }
    }

    private class ExposureTask extends TimedRefreshTask {
        private ViewAttachListener listener;

        public ExposureTask(ViewAttachListener listener) {
            this.listener = listener;
        }

        @Override
        protected long getLastRunTime() {
            return 0;
        }
        /**
         * Area mode. On the first run a view with any visible area gets its start time and
         * percentage tagged and goes to the visible list; otherwise it goes to the invisible list.
         */
        protected void updateViewExposure(View view, boolean init) {
            int percent = VideoUtil.getAreaVisibilityPercent(view);
            if (init) {
                if (percent > 0) {
                    view.setTag(com.huawei.appmarket.hiappbase.ExposureTagIds.START_TIME,
                            Long.valueOf(System.currentTimeMillis()));
                    view.setTag(com.huawei.appmarket.hiappbase.ExposureTagIds.AREA_PERCENT,
                            Integer.valueOf(percent));
                    visibleViews.add(view);
                } else {
                    invisibleViews.add(view);
                }
            } else {
                if (percent > 0) {
                    // Keeps the largest percentage seen while visible: a missing or zero tag takes
                    // the current value, otherwise the maximum wins, so stored 40 and now 25 stays
                    // 40, while stored 0 and now 25 becomes 25.
                    view.setTag(com.huawei.appmarket.hiappbase.ExposureTagIds.AREA_PERCENT,
                            Integer.valueOf(view.getTag(com.huawei.appmarket.hiappbase.ExposureTagIds.AREA_PERCENT) == null
                                    || ((Integer) view.getTag(com.huawei.appmarket.hiappbase.ExposureTagIds.AREA_PERCENT)).intValue() == 0
                                    ? percent
                                    : Math.max(((Integer) view.getTag(com.huawei.appmarket.hiappbase.ExposureTagIds.AREA_PERCENT)).intValue(),
                                            percent)));
                    // A view coming back into view gets a fresh start time.
                    if (invisibleViews.contains(view)) {
                        invisibleViews.remove(view);
                        view.setTag(com.huawei.appmarket.hiappbase.ExposureTagIds.START_TIME,
                                Long.valueOf(System.currentTimeMillis()));
                        visibleViews.add(view);
                    }
                } else {
                    // A visible view that drops to zero area is moved and reported through
                    // attachView; its percentage and start-time tags are reset to 0 only when a
                    // listener exists.
                    if (visibleViews.contains(view)) {
                        visibleViews.remove(view);
                        invisibleViews.add(view);
                        if (listener != null) {
                            listener.attachView(view);
                            view.setTag(com.huawei.appmarket.hiappbase.ExposureTagIds.AREA_PERCENT, Integer.valueOf(0));
                            view.setTag(com.huawei.appmarket.hiappbase.ExposureTagIds.START_TIME, Integer.valueOf(0));
                        }
                    }
                }
            }
        }

        /**
         * On-screen mode follows the same steps as updateViewExposure but uses a yes-or-no check
         * and sets no percentage tag.
         */
        protected void updateViewExposureCompat(View view, boolean init) {
            boolean inScreen = ViewVisibilityUtil.isVisibleOnScreen(view);
            if (init) {
                if (inScreen) {
                    view.setTag(com.huawei.appmarket.hiappbase.ExposureTagIds.START_TIME,
                            Long.valueOf(System.currentTimeMillis()));
                    visibleViews.add(view);
                } else {
                    invisibleViews.add(view);
                }
            } else {
                if (inScreen) {
                    if (invisibleViews.contains(view)) {
                        invisibleViews.remove(view);
                        view.setTag(com.huawei.appmarket.hiappbase.ExposureTagIds.START_TIME,
                                Long.valueOf(System.currentTimeMillis()));
                        visibleViews.add(view);
                    }
                } else {
                    // Visibility is queried once more before the view is moved and reported to the
                    // listener.
                    if (visibleViews.contains(view) && !ViewVisibilityUtil.isVisibleOnScreen(view)) {
                        visibleViews.remove(view);
                        invisibleViews.add(view);
                        if (listener != null) {
                            listener.attachView(view);
                        }
                    }
                }
            }
        }

        @Override
        public void run() {
            // True on the first run and again after clearLists, stop or clearAll, since each of
            // those empties both lists.
            boolean isFirstRun = (visibleViews.isEmpty() && invisibleViews.isEmpty());
            if (isFirstRun) {
                try {
                    // Waits 200 ms before the first measurement; an interruption is only logged
                    // and the run goes on.
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    AppLogger2.logError("ExposureCalculator", "init sleep interrupted!");
                }
            }
            synchronized (pendingViews) {
                int total = pendingViews.size();
                // The stopped check lets stop end a pass between views; because stop also
                // synchronizes on pendingViews, its handoff of the visible list waits until this
                // pass has released the lock.
                for (int i = 0; i < total && !stopped; i++) {
                    View cardView = pendingViews.get(i);
                    if (mode == 1) {
                        updateViewExposureCompat(cardView, isFirstRun);
                    } else {
                        updateViewExposure(cardView, isFirstRun);
                    }
                }
            }
            if (isFirstRun) {
                AppLogger2.logVerbose("ExposureCalculator", "init finished, visible:" + visibleViews.size() + ", invisible:"
                        + invisibleViews.size());
            }
        }
    }
}
