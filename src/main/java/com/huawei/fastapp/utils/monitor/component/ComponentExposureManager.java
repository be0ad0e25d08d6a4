/*
 * Tracks how much of each registered component's host view is on screen and for how long, and
 * fires a "seereport" event on the component when it stops being seen. registerComponent stores a
 * weak reference, an ExposureAttr and an attach listener, all keyed by the component's ref.
 * Attach, scroll and timer calls go through updateExposure, which marks the attr as exposing,
 * fixes its start time and keeps its largest area. Hide and detach calls go through
 * onComponentHidden, which computes the duration, reports and resets the attr. The maps are
 * concurrent and each attr is locked while it is used, because the timer runs updates on its own
 * executor thread.
 */
package com.huawei.fastapp.utils.monitor.component;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.monitor.container.common.FastAppExposureBean;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ComponentExposureManager implements ViewTreeObserver.OnWindowAttachListener, ScrollListener,
        ViewStateListener {

    public static final String DATA_KEY = "data";

    private static final String TAG = "ComponentExposureManager";

    private static final int FULL_AREA_PERCENT = 100;

    private static final int INITIAL_CAPACITY = 6;

    /**
     * Written by ExposureTimerTask.run and read by isIntervalElapsed. Because it starts at 0, the
     * first timer run always passes the interval check.
     */
    private long lastRunTime = 0L;

    /**
     * Set by onWindowAttached. It is the default exposure start time, and it bounds the window in
     * which cancelScheduledTask acts.
     */
    private long exposureBeginTime = 0L;

    /**
     * True from onWindowAttached until onWindowDetached, so repeated attach calls neither move the
     * begin time nor schedule another task.
     */
    private boolean timerActive = false;

    /**
     * Cleared on each attach. While true, onWindowDetached returns early without cancelling the
     * timer or hiding any component.
     */
    private boolean detachPending = false;

    private final Object timerLock = new Object();

    /**
     * Handle of the pending timer run. It is cleared under timerLock when cancelled.
     */
    private ScheduledFuture scheduledTask;

    // <Key, Value> <ref, quickcard>
    private final ConcurrentHashMap<String, WeakReference<QAComponent>> componentRefs = new ConcurrentHashMap<>(
            INITIAL_CAPACITY);

    // Exposure attribute of each component: show, startTime, duration, area
    private final ConcurrentHashMap<String, ExposureAttr> exposureAttrs = new ConcurrentHashMap<>(INITIAL_CAPACITY);

    // <Key, Value> <ref, time the component was last hidden>
    private final ConcurrentHashMap<String, Long> hiddenTimes = new ConcurrentHashMap<>(INITIAL_CAPACITY);

    // <Key, Value> <ref, attach state listener>
    private final ConcurrentHashMap<String, WeakReference<View.OnAttachStateChangeListener>> attachListeners =
            new ConcurrentHashMap<>(INITIAL_CAPACITY);

    /**
     * The rect is view-local, as returned by getLocalVisibleRect. The method returns true when
     * both vertical edges or both horizontal edges are at or below 0. Otherwise it returns true
     * only when all four edges are positive. Example: (left 0, top 0, right 100, bottom 50) counts
     * as on screen because left is 0, while (10, 10, 100, 50) returns true.
     */
    private static boolean isRectOffScreen(Rect mCurrentViewRect) {
        if ((mCurrentViewRect.bottom <= 0
                && mCurrentViewRect.top <= 0) || (
                mCurrentViewRect.left <= 0
                        && mCurrentViewRect.right <= 0)) {
            return true;
        }
        return !(mCurrentViewRect.left <= 0
                || mCurrentViewRect.right <= 0
                || mCurrentViewRect.bottom <= 0
                || mCurrentViewRect.top <= 0);
    }

    /**
     * Attach is handled 100 ms later through postDelayed on the view, and detach is handled at
     * once. The manager keeps the listener only through a WeakReference, so that
     * unregisterAttachListener can find and remove it, while the view holds the strong reference.
     */
    private void registerAttachListener(final QAComponent component) {
        View view = component.getHostView();
        if(null == view) {
            return;
        }
        final View.OnAttachStateChangeListener mListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleShowStateChange("onViewAttachedToWindow", component, true);
                    }
                }, 100L);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                handleShowStateChange("onViewDetachedFromWindow", component, false);
            }
        };
        attachListeners.put(component.getRef(), new WeakReference<>(mListener));
        view.addOnAttachStateChangeListener(mListener);
    }

    /**
     * Cancels only when called less than 995 ms after exposureBeginTime, the window before the
     * single scheduled run fires. Example: begin 10,000 and now 10,500 gives 500, so the task is
     * cancelled; at 11,200 the task is left in place. cancel(false) does not interrupt a run
     * already in progress.
     */
    private void cancelScheduledTask() {
        if (System.currentTimeMillis() - getExposureBeginTime() < 995) {
            synchronized (this.timerLock) {
                if (this.scheduledTask != null) {
                    this.scheduledTask.cancel(false);
                    this.scheduledTask = null;
                }
            }
        }
    }

    /**
     * An entry whose component has been collected counts as unregistered, so registerComponent
     * then overwrites that entry.
     */
    private boolean isRegistered(@NonNull QAComponent component) {
        WeakReference<QAComponent> reference = componentRefs.get(component.getRef());
        return reference != null && reference.get() != null;
    }

    /**
     * Collects the registered components, skipping cleared references.
     *
     * @return List<QAComponent>
     */
    @NonNull
    private List<QAComponent> getRegisteredComponents() {
        // Returns a new list of the live components. Callers iterate over this list, so
        // registering or removing components during their loops does not affect it.
        List<QAComponent> components = new ArrayList<QAComponent>();
        if (componentRefs == null || componentRefs.size() == 0) {
            return components;
        }
        for (Map.Entry<String, WeakReference<QAComponent>> entry : componentRefs.entrySet()) {
            WeakReference<QAComponent> componentRef = entry.getValue();
            if (componentRef == null) {
                continue;
            }
            QAComponent component = componentRef.get();
            if (component == null) {
                continue;
            }
            components.add(component);
        }
        return components;
    }

    private ExposureAttr getExposureAttr(@NonNull QAComponent component) {
        return exposureAttrs.get(component.getRef());
    }

    /**
     * Determine the intersection area between the control and the screen.
     *
     * @param view The control for which the exposure area is calculated
     * @return The exposure area, in percentage.
     */
    public static int getVisibleAreaPercent(@NonNull View view) {
        // Returns an integer percentage from 0 to 100, using integer division that truncates. It
        // returns 0 for a view that is not VISIBLE, has zero width or height, is not shown, has no
        // local visible rect, or whose rect isRectOffScreen rejects.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int totalWidth = view.getWidth();
        int totalHeight = view.getHeight();
        if (totalWidth == 0 || totalHeight == 0) {
            return 0;
        }
        Rect viewRect = new Rect();
        if (view.isShown() && view.getLocalVisibleRect(viewRect)) {
            if (isRectOffScreen(viewRect)) {
                return 0;
            }
            // Example: a 100×200 view with a visible rect of 100×50 gives 5000 * 100 / 20000 = 25.
            int realArea = (viewRect.right - viewRect.left) * (viewRect.bottom - viewRect.top);
            int fullArea = totalWidth * totalHeight;
            if (realArea >= fullArea) {
                return FULL_AREA_PERCENT;
            } else {
                return realArea * FULL_AREA_PERCENT / fullArea;
            }
        } else {
            return 0;
        }
    }

    /**
     * Any truncated percentage above 0 counts as visible. A 1000×1000 view showing only 9×1000
     * gives 9000 * 100 / 1000000 = 0, so it counts as not visible.
     */
    public static boolean isViewVisible(@NonNull View view) {
        return getVisibleAreaPercent(view) > 0;
    }

    /**
     * Called when the card component becomes visible.
     *
     * @param component quickcard
     */
    private void onComponentShown(@NonNull QAComponent component) {
        // Showing takes the same path as a scroll update, so a component that was already exposing
        // keeps its start time.
        updateExposure(component);
    }

    /**
     * When the card component is not seen, this method is called
     *
     * @param component quickcard
     */
    private void onComponentHidden(@NonNull QAComponent component) {
        // Duration is measured from the start time set in updateExposure, which is the manager's
        // begin time, or the show time if the component was hidden since then. After the report
        // the attr is reset so the next show starts fresh.
        ExposureAttr exposureAttr = getExposureAttr(component);
        if (exposureAttr == null) {
            FastLogUtils.w(TAG, "onHostViewShowStateChanged exposureAttr of component " + component + "is null");
            return;
        }
        synchronized (exposureAttr) {
            long now = System.currentTimeMillis();
            // The hidden time is stored even when the component is not exposing, so the next
            // updateExposure starts timing at the show time instead of at the begin time.
            hiddenTimes.put(component.getRef(), now);
            if (!exposureAttr.isExposing()) {
                return;
            }
            // Example: start 5,000 and now 8,200 give a duration of 3,200 ms.
            exposureAttr.setDuration(now - exposureAttr.getStartTime());
            exposureAttr.setExposing(false);
            // The report comes before resetExposureAttr, so the event is built while the duration
            // and area are still set.
            reportExposure(component, exposureAttr);
            resetExposureAttr(exposureAttr);
        }
    }

    /**
     * Removes the listener that registerAttachListener stored under this component's ref from the
     * host view.
     */
    private void unregisterAttachListener(@NonNull QAComponent component) {
        View view = component.getHostView();
        if(null == view) {
            return;
        }
        WeakReference<View.OnAttachStateChangeListener> reference = attachListeners.get(component.getRef());
        if (reference != null) {
            view.removeOnAttachStateChangeListener(reference.get());
        }
    }

    /**
     * Fires "seereport" with a JSON object whose "data" key holds a one-element list built from
     * the attr.
     */
    private static void reportExposure(QAComponent component, ExposureAttr attr) {
        List<FastAppExposureBean> list = new ArrayList<>();
        list.add(new FastAppExposureBean(attr));
        JSONObject object = new JSONObject(1);
        object.put(DATA_KEY, list);
        component.fireEvent("seereport", object);
    }

    @Override
    public void onScroll() {
        // Each scroll re-evaluates every registered component on the calling thread.
        updateAllExposures();
    }

    /**
     * updateAllExposures
     */
    public void updateAllExposures() {
        List<QAComponent> components = getRegisteredComponents();
        for (QAComponent component : components) {
            updateExposure(component);
        }
    }

    /**
     * updateExposure
     *
     * @param component quickcardComponent
     */
    public void updateExposure(@NonNull QAComponent component) {
        // A zero area changes nothing here; only onComponentHidden ends an exposure. Returns early
        // when the component has no attr, which is the case after unregisterComponent or
        // releaseAll.
        ExposureAttr exposureAttr = getExposureAttr(component);
        if (exposureAttr == null) {
            FastLogUtils.w(TAG, "onHostViewShowStateChanged exposureAttr of component " + component + "is null");
            return;
        }
        synchronized (exposureAttr) {
            int currentArea = getVisibleAreaPercent(component.getHostView());
            if (currentArea > 0) {
                // Mark as exposing; the start time is only set once and the largest area is kept
                exposureAttr.setExposing(true);
                if (exposureAttr.getStartTime() <= 0L) {
                    Long hiddenTime = hiddenTimes.get(component.getRef());
                    // Start time is now if the component was hidden at or after the begin time,
                    // and the begin time otherwise. Example: with begin 1,000, a component hidden
                    // at 3,000 and seen at 4,000 starts at 4,000; a component never hidden but
                    // first seen at 2,500 starts at 1,000.
                    exposureAttr.setStartTime(hiddenTime != null && hiddenTime >= getExposureBeginTime()
                            ? System.currentTimeMillis() : getExposureBeginTime());
                }
                // After a reset the area is -1, so the first positive reading always replaces it.
                if (currentArea > exposureAttr.getArea()) {
                    exposureAttr.setArea(currentArea);
                }
            }
        }
    }

    /**
     * The area of -1 and start time of 0 act as unset markers; updateExposure tests the start time
     * for <= 0 and the area with a greater-than comparison.
     */
    public void resetExposureAttr(@NonNull ExposureAttr exposureAttr) {
        exposureAttr.setExposing(false);
        exposureAttr.setArea(-1);
        exposureAttr.setDuration(0L);
        exposureAttr.setStartTime(0L);
    }

    public long getExposureBeginTime() {
        return this.exposureBeginTime;
    }

    /**
     * Reports every component still exposing, then releases all registered components
     * and cancels the pending timer task.
     */
    public void releaseAll() {
        // Components still exposing are hidden first so their exposure is reported. The attrs are
        // cleared only after the loop, because onComponentHidden needs them.
        List<QAComponent> components = getRegisteredComponents();
        for (QAComponent component : components) {
            ExposureAttr exposureAttr = getExposureAttr(component);
            if (exposureAttr != null && exposureAttr.isExposing()) {
                handleShowStateChange("onActivityDestroyed", component, false);
            }
            componentRefs.remove(component.getRef());
        }
        if (!exposureAttrs.isEmpty()) {
            exposureAttrs.clear();
        }
        hiddenTimes.clear();
        // The pending task is cancelled only within 995 ms of the begin time, as
        // cancelScheduledTask requires.
        cancelScheduledTask();
    }

    /**
     * Updates the exposure state of a component when it is shown or hidden.
     *
     * @param methodName The name of the trigger event
     * @param component The component whose state changed
     * @param isShow Whether to display
     */
    public void handleShowStateChange(String methodName, @NonNull QAComponent component, boolean isShow) {
        FastLogUtils.d(TAG,
                "onHostViewShowStateChanged >> trigger event : " + methodName + ">> component is " + component
                        + ",isShow：" + isShow);
        if (isShow) {
            onComponentShown(component);
        } else {
            onComponentHidden(component);
        }
    }

    /**
     * Maps the visibility hint onto the same attach and detach handling used for the window.
     */
    public void onVisibleHintChanged(final boolean isVisibleToUser) {
        if (isVisibleToUser) {
            onWindowAttached();
        } else {
            onWindowDetached();
        }
    }

    /**
     * registerComponent
     *
     * @param component Components that need to register
     */
    public void registerComponent(final QAComponent component) {
        // Without a host view there is nowhere to attach a listener or measure area, so the
        // component is not tracked.
        if (component == null || component.getHostView() == null) {
            return;
        }
        // Re-registering a live component only resets its attr. Any exposure in progress is
        // dropped without a report, and no second listener is added.
        if (isRegistered(component)) {
            FastLogUtils.d(TAG, "found registered component" + component.toString() + "only update monitor attr");
            ExposureAttr exposureAttr = getExposureAttr(component);
            if (exposureAttr == null) {
                FastLogUtils.w(TAG, "exposureAttr is null");
                return;
            }
            resetExposureAttr(exposureAttr);
            return;
        }
        ExposureAttr exposureAttr = new ExposureAttr();
        // The attr is stored before the component ref, so any component that
        // getRegisteredComponents lists already has an attr.
        exposureAttrs.put(component.getRef(), exposureAttr);
        componentRefs.put(component.getRef(), new WeakReference<>(component));
        registerAttachListener(component);
    }

    /**
     * Card target attach to window
     */
    @Override
    public void onWindowAttached() {
        detachPending = false;
        if (timerActive) {
            return;
        }
        // The begin time is set before scheduling, so the timer's updates use this attach's time
        // as the default start.
        setExposureBeginTime(System.currentTimeMillis());
        // scheduleNext runs a new task once after 995 ms, and run does not reschedule itself, so
        // each attach gives one timer pass.
        scheduledTask = new ExposureTimerTask(this).scheduleNext();
        timerActive = true;
    }

    /**
     * Invoked method when the card target detaches the window
     */
    @Override
    public void onWindowDetached() {
        // timerActive is cleared even on the early return, so the next attach restarts the timer.
        timerActive = false;
        if (detachPending) {
            return;
        }
        cancelScheduledTask();
        List<QAComponent> components = getRegisteredComponents();
        for (QAComponent component : components) {
            // Each component is hidden, which reports those that were exposing and records a
            // hidden time for all of them.
            handleShowStateChange("onWindowDetached", component, false);
        }
    }

    public void setExposureBeginTime(long time) {
        this.exposureBeginTime = time;
    }

    /**
     * unregisterComponent
     *
     * @param component registerComponent
     */
    public void unregisterComponent(final QAComponent component) {
        // The attach listener is removed only if the component had an entry. The attr and hidden
        // time are dropped without reporting any exposure in progress.
        if (component == null) {
            return;
        }
        if (componentRefs.remove(component.getRef()) != null) {
            unregisterAttachListener(component);
        }
        exposureAttrs.remove(component.getRef());
        hiddenTimes.remove(component.getRef());
    }

    /**
     * A TimerTask submitted as a Runnable to a ScheduledExecutorService shared by every manager;
     * no java.util.Timer is used.
     */
    public static class ExposureTimerTask extends TimerTask {

        /**
         * The same 995 ms value appears as a literal in cancelScheduledTask.
         */
        public static final int EXPOSURE_INTERVAL_MS = 995;

        private static final String TAG = "AbsExposureTimerTask";

        private static final int THREAD_CORE_POOL_SIZE = 1;

        private static final long THREAD_KEEP_ALIVE_SECONDS = 10L;

        private static volatile ScheduledExecutorService executor;

        private static final Object executorLock = new Object();

        private final ComponentExposureManager exposureManager;

        public ExposureTimerTask(@NonNull ComponentExposureManager manager) {
            this.exposureManager = manager;
        }

        /**
         * Double-checked creation on a volatile field. There is one core thread, and it may time
         * out after 10 idle seconds, so no thread stays alive between bursts of work.
         */
        private static ScheduledExecutorService getScheduledExecutor() {
            if (executor == null) {
                synchronized (executorLock) {
                    if (executor == null) {
                        ScheduledThreadPoolExecutor ex = new ScheduledThreadPoolExecutor(THREAD_CORE_POOL_SIZE,
                                new ExposureThreadFactory());
                        ex.setKeepAliveTime(THREAD_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
                        ex.allowCoreThreadTimeOut(true);
                        executor = ex;
                    }
                }
            }
            return executor;
        }

        public ScheduledFuture scheduleDelayed(long delay) {
            return getScheduledExecutor().schedule(this, delay, TimeUnit.MILLISECONDS);
        }

        /**
         * lastRunTime belongs to the manager, so runs of its tasks less than 995 ms apart are
         * skipped. Example: last run 20,000 and now 20,900 give 900 − 995 = −95, so the run is
         * skipped.
         */
        protected boolean isIntervalElapsed() {
            // True once at least EXPOSURE_INTERVAL_MS have passed since the last run
            long diff = System.currentTimeMillis() - exposureManager.lastRunTime;
            long interval = diff - EXPOSURE_INTERVAL_MS;
            return interval >= 0;
        }

        public ScheduledFuture scheduleNow() {
            return getScheduledExecutor().schedule(this, 0L, TimeUnit.MILLISECONDS);
        }

        public ScheduledFuture scheduleNext() {
            return getScheduledExecutor().schedule(this, EXPOSURE_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }

        @Override
        public void run() {
            if (!isIntervalElapsed()) {
                return;
            }
            exposureManager.lastRunTime = System.currentTimeMillis();
            exposureManager.updateAllExposures();
        }

        protected static class ExposureThreadFactory implements ThreadFactory {

            private final AtomicInteger threadNumber = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                // Names threads "Exposure thread #0", "#1" and so on. The counter belongs to this
                // factory instance, and the executor gets one factory.
                return new Thread(runnable, "Exposure thread #" + threadNumber.getAndIncrement());
            }
        }
    }
}
