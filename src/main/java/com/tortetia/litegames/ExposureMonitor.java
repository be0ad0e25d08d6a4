/*
 * Measures how much of each registered component's host view is on screen and for how long, and
 * fires a "seereport" event on the component when it leaves view. register stores a weak component
 * reference, a fresh BooleanFlagBase record and an AttachStateListener on the host view, all keyed
 * by component.getRef(). View attach or detach, window detach and release all go through
 * dispatchVisibility, which sends shows to updateExposure and hides to onHidden. updateExposure
 * enables the record, fixes its start time once and keeps the largest visible ratio; onHidden
 * turns that into a duration, fires the event and resets the record. onWindowAttached records the
 * attach time and schedules one ExposureTask run about 995 ms later, which checks every live
 * component.
 */
package com.tortetia.litegames;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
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

public class ExposureMonitor implements ViewTreeObserver.OnWindowAttachListener, MarkerInterface5, MarkerType {
    private static final String TAG = ExposureMonitor.class.getSimpleName();
    private final Object lock = new Object();
    /**
     * Weak references, so registration alone does not keep a component reachable; a cleared
     * reference counts as unregistered.
     */
    private final ConcurrentHashMap<String, WeakReference<QAComponent>> componentRefs = new ConcurrentHashMap<>(6);
    /**
     * Per-component exposure record; updateExposure and onHidden synchronize on the record itself
     * rather than on lock.
     */
    private final ConcurrentHashMap<String, BooleanFlagBase> exposureAttrs = new ConcurrentHashMap<>(6);
    // ref -> time the component was last hidden
    private final ConcurrentHashMap<String, Long> hiddenTimes = new ConcurrentHashMap<>(6);
    /**
     * Held weakly here and kept only so removeAttachListener can take the listener off the view
     * again.
     */
    private final ConcurrentHashMap<String, WeakReference<View.OnAttachStateChangeListener>> attachListeners =
        new ConcurrentHashMap<>(6);
    private ScheduledFuture scheduledTask;
    /**
     * Read and written by ExposureTask.run; 0 means no check has run yet, so the first run is
     * always due.
     */
    private long lastRunTime = 0;
    /**
     * Set by onWindowAttached; updateExposure uses it as the default start time, and
     * cancelScheduledTask uses it to judge whether the scheduled run is still pending.
     */
    private long windowAttachTime = 0;
    /**
     * True between onWindowAttached and onWindowDetached; a second attach in between schedules
     * nothing.
     */
    private boolean attached = false;
    /**
     * When true, onWindowDetached skips cancelling and hiding; every onWindowAttached clears it.
     */
    private boolean detachSuppressed = false;

    private void addAttachListener(QAComponent component) {
        View host = component.getHostView();
        if (host == null) {
            return;
        }

        // The listener dispatches visibility for this one component; its weak reference is filed
        // under the component's ref for later removal.
        AttachStateListener listener = new AttachStateListener(this, component);
        attachListeners.put(component.getRef(), new WeakReference<View.OnAttachStateChangeListener>(listener));
        host.addOnAttachStateChangeListener(listener);
    }

    private void cancelScheduledTask() {
        // Cancels only within 995 ms of the window attach, which is the delay of the single
        // scheduled run. Attached at 10000 and called at 10500, it cancels; called at 11200, it
        // leaves the task alone. cancel(false) never interrupts a run already in progress.
        if (System.currentTimeMillis() - getWindowAttachTime() < (995)) {
            synchronized (lock) {
                if (scheduledTask != null) {
                    scheduledTask.cancel(false);
                    scheduledTask = null;
                }
            }
        }
    }

    /**
     * A ref whose component has been collected counts as unregistered, so register builds a new
     * record for it.
     */
    private boolean isRegistered(@NonNull QAComponent component) {
        WeakReference<QAComponent> componentRef = componentRefs.get(component.getRef());
        return componentRef != null && componentRef.get() != null;
    }

    @NonNull
    private List<QAComponent> getRegisteredComponents() {
        List<QAComponent> components = new ArrayList<>();
        if (componentRefs == null || componentRefs.size() == 0) {
            return components;
        }

        for (Map.Entry<String, WeakReference<QAComponent>> componentRefEntry : componentRefs.entrySet()) {
            WeakReference<QAComponent> componentRef = componentRefEntry.getValue();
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

    private BooleanFlagBase getExposureAttr(@NonNull QAComponent component) {
        return exposureAttrs.get(component.getRef());
    }

    /**
     * Returns the visible share of the view as a whole percent from 0 to 100, truncated by integer
     * division: a 200x100 view with a 200x50 visible rect gives 100*10000/20000 = 50.
     */
    public static int calcExposureRatio(@NonNull View view) {
        // A view that is not VISIBLE, has zero size, is not shown or has no visible rect scores 0
        // before any area is computed.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }

        final int height = view.getHeight();
        final int width = view.getWidth();
        if (width == 0 || height == 0) {
            return 0;
        }

        Rect globalVisibleRect = new Rect();
        boolean visible = false;
        boolean shown = view.isShown();
        if (shown) {
            visible = view.getLocalVisibleRect(globalVisibleRect);
        }

        if (!visible || isOffScreen(globalVisibleRect)) {
            return 0;
        }
        final int areaTotal = width * height;
        final int areaVisible = (globalVisibleRect.right - globalVisibleRect.left) * (globalVisibleRect.bottom - globalVisibleRect.top);
        if (areaVisible >= areaTotal) {
            return 100;
        }

        return 100 * areaVisible / areaTotal;
    }

    private static boolean isOffScreen(Rect rect) {
        return (rect.bottom <= 0 && rect.top <= 0) || (rect.left <= 0 && rect.right <= 0)
            || (rect.left > 0 && rect.right > 0 && rect.bottom > 0 && rect.top > 0);
    }

    /**
     * A show only updates the running record; nothing is fired until a later hide.
     */
    private void onShown(@NonNull QAComponent component) {
        updateExposure(component);
    }

    /**
     * Hides arrive via dispatchVisibility from view detach, window detach and release; hiding a
     * component that is not currently exposed only records the hide time.
     */
    private void onHidden(@NonNull QAComponent component) {
        BooleanFlagBase exposureAttr = getExposureAttr(component);
        if (exposureAttr == null) {
            FastLogUtils.w(TAG, "onHostViewShowStateChanged exposureAttr of component " + component + "is null");
            return;
        }

        // Uses the same lock as updateExposure, so the scheduled check thread cannot enable or
        // re-stamp the record between the duration calculation and the reset.
        synchronized (exposureAttr) {
            long now = System.currentTimeMillis();
            // Stored before the enabled check, so a later updateExposure can tell that this hide
            // came after the window attach.
            hiddenTimes.put(component.getRef(), now);
            // 组件不处于曝光状态则忽略
            if (!exposureAttr.getEnabled()) {
                return;
            }

            // Duration counts from the start time, which updateExposure sets to the window attach
            // time, or to the show time if the view was hidden since then.
            exposureAttr.setDuration(now - exposureAttr.getStartTime());
            String itemInfo = "generate one exposure item\uff0c" + "component" + component + " + duration:" + exposureAttr.getDuration() + "ms";
            // Disabled before the event fires; the record keeps its duration and area until
            // resetExposure runs after the event.
            exposureAttr.setEnabled(false);

            // 生成曝光数据并触发seereport事件
            fireSeeReport(component, exposureAttr);
            // 重置exposure属性
            resetExposure(exposureAttr);
        }
    }

    private void removeAttachListener(QAComponent component) {
        View host = component.getHostView();
        if (host == null) {
            return;
        }

        WeakReference<View.OnAttachStateChangeListener> listenerRef = attachListeners.get(component.getRef());
        if (listenerRef != null) {
            host.removeOnAttachStateChangeListener(listenerRef.get());
        }
    }

    /**
     * The event detail is {"data": [one ExposureBean2 built from the record]}, fired on the
     * component as "seereport".
     */
    private static void fireSeeReport(QAComponent component, BooleanFlagBase exposureAttr) {
        List<ExposureBean2> dataList = new ArrayList<>();

        ExposureBean2 fireBean = new ExposureBean2(exposureAttr);
        dataList.add(fireBean);

        // 将数组封装为data属性的值
        JSONObject detail = new JSONObject(1);
        detail.put("data", dataList);
        component.fireEvent("seereport", detail);
    }

    /**
     * Runs on the executor thread from ExposureTask; it can only enable or extend records and
     * never hides anything, because updateExposure ignores a ratio of 0.
     */
    public void checkExposure() {
        List<QAComponent> components = getRegisteredComponents();
        for (QAComponent component : components) {
            updateExposure(component);
        }
    }

    /**
     * A ratio of 0 leaves the record untouched, so an exposure ends only through onHidden.
     */
    public void updateExposure(@NonNull QAComponent component) {
        BooleanFlagBase exposureAttr = getExposureAttr(component);
        if (exposureAttr == null) {
            FastLogUtils.w(TAG, "onHostViewShowStateChanged exposureAttr of component " + component + "is null");
            return;
        }

        synchronized (exposureAttr) {
            // 获取组件可见范围比率值
            int currRatio = calcExposureRatio(component.getHostView());

            // 曝光开始标志：可见比率大于 0
            if (currRatio > 0) {
                exposureAttr.setEnabled(true);
                // The start time is set once per exposure; resetExposure sets it back to 0.
                if (exposureAttr.getStartTime() <= 0) {
                    // 首次进入视图，记录时间戳
                    Long hiddenTime = hiddenTimes.get(component.getRef());
                    // Window attached at 1000, component hidden at 1500 and shown at 2000: the
                    // hide came after the attach, so the start is 2000. If it was never hidden, or
                    // hidden before 1000, the start is 1000, the attach time.
                    exposureAttr.setStartTime(hiddenTime != null && hiddenTime >= getWindowAttachTime()
                        ? System.currentTimeMillis() : getWindowAttachTime());
                }
                // 若记录的最大曝光率小于当前值，则更新进曝光属性中
                if (currRatio > exposureAttr.getArea()) {
                    // Keeps the largest ratio seen; the -1 set by resetExposure lets the first
                    // positive ratio always replace it.
                    exposureAttr.setArea(currRatio);
                }
            }
        }
    }

    public void resetExposure(@NonNull BooleanFlagBase exposureAttr) {
        exposureAttr.setEnabled(false);
        exposureAttr.setArea(-1);
        exposureAttr.setDuration(0);
        exposureAttr.setStartTime(0);
    }

    public long getWindowAttachTime() {
        return windowAttachTime;
    }

    /**
     * For each live component still exposed, a hide is dispatched first so its seereport fires;
     * then its ref is dropped from componentRefs.
     */
    public void release() {
        List<QAComponent> components = getRegisteredComponents();
        for (QAComponent component : components) {
            BooleanFlagBase exposureAttr = getExposureAttr(component);
            if (exposureAttr != null && exposureAttr.getEnabled()) {
                dispatchVisibility("onActivityDestroyed", component, false);
            }
            componentRefs.remove(component.getRef());
        }
        if (!exposureAttrs.isEmpty()) {
            exposureAttrs.clear();
        }
        hiddenTimes.clear();
        // Has an effect only within 995 ms of the last window attach, as in cancelScheduledTask.
        cancelScheduledTask();
    }

    @Override
    public void onWindowAttached() {
        // 已处于attached状态时不重复调度
        detachSuppressed = false;
        // A second attach without a detach keeps the first attach time and schedules nothing.
        if (attached) {
            return;
        }
        setWindowAttachTime(System.currentTimeMillis());
        // One delayed run, not a repeating one: schedule runs the task once after 995 ms.
        scheduledTask = new ExposureTask(this).schedule3();
        attached = true;
    }

    @Override
    public void onWindowDetached() {
        attached = false;
        if (detachSuppressed) {
            return;
        }

        // Each live component is then hidden, so any component exposed at that moment fires its
        // seereport.
        cancelScheduledTask();
        List<QAComponent> components = getRegisteredComponents();
        for (QAComponent component : components) {
            dispatchVisibility("onWindowDetached", component, false);
        }
    }

    /**
     * show true goes to updateExposure and false to onHidden; event is used only in the debug log.
     */
    public void dispatchVisibility(String event, @NonNull QAComponent component, boolean show) {
        FastLogUtils.d(TAG, "onHostViewShowStateChanged >> " + "trigger event : " + event + ">> component is " + component + ",isShow\uff1a"
            + show);
        if (show) {
            onShown(component);
        } else {
            onHidden(component);
        }
    }

    public void setAttached(boolean attachedToWindow) {
        if (attachedToWindow) {
            onWindowAttached();
        } else {
            onWindowDetached();
        }
    }

    public void register(QAComponent component) {
        if (component == null || component.getHostView() == null) {
            return;
        }

        // Registering again keeps the existing record and listener and only resets the record,
        // discarding any running exposure without firing.
        if (isRegistered(component)) {
            FastLogUtils.d(TAG, "found registered component" + component.toString() + "only update monitor attr");
            BooleanFlagBase exposureAttr = getExposureAttr(component);
            if (exposureAttr == null) {
                FastLogUtils.w(TAG, "exposureAttr is null");
                return;
            }
            resetExposure(exposureAttr);
            return;
        }
        BooleanFlagBase exposureAttr = new BooleanFlagBase();
        exposureAttrs.put(component.getRef(), exposureAttr);
        componentRefs.put(component.getRef(), new WeakReference<QAComponent>(component));

        // 添加view attach监听
        addAttachListener(component);
    }

    public void setWindowAttachTime(long windowAttachTime) {
        this.windowAttachTime = windowAttachTime;
    }

    /**
     * The attach listener is removed only if the component was still in componentRefs; its record
     * and hide time are dropped either way.
     */
    public void unregister(QAComponent component) {
        if (component == null) {
            return;
        }

        // 移除view attach监听
        if (componentRefs.remove(component.getRef()) != null) {
            removeAttachListener(component);
        }

        // 从记录中移除
        exposureAttrs.remove(component.getRef());
        hiddenTimes.remove(component.getRef());
    }

    /**
     * Calls checkExposure on its monitor, at most once per 995 ms per monitor, on an executor that
     * all monitors share.
     */
    public static class ExposureTask extends TimerTask {
        /**
         * Created lazily by getExecutor with double-checked locking; volatile makes the fully
         * configured executor visible to every thread.
         */
        private static volatile ScheduledExecutorService executor;
        private static final Object lock = new Object();
        private final ExposureMonitor monitor;

        public ExposureTask(@NonNull ExposureMonitor monitor) {
            this.monitor = monitor;
        }

        private static ScheduledExecutorService getExecutor() {
            if (executor == null) {
                synchronized (lock) {
                    if (executor == null) {
                        ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(1, new ExposureThreadFactory());
                        // A single thread that may end after 10 seconds idle, so no thread lingers
                        // between checks.
                        scheduledExecutor.setKeepAliveTime(10, TimeUnit.SECONDS);
                        scheduledExecutor.allowCoreThreadTimeOut(true);
                        executor = scheduledExecutor;
                    }
                }
            }
            return executor;
        }

        /**
         * Due when at least 995 ms have passed since lastRunTime: after a run at 5000, a run at
         * 6000 goes through but one at 5500 is skipped.
         */
        protected boolean isDue() {
            return System.currentTimeMillis() - this.monitor.lastRunTime - 995 >= 0;
        }

        public ScheduledFuture schedule3() {
            return getExecutor().schedule(this, 995, TimeUnit.MILLISECONDS);
        }

        @Override
        public void run() {
            if (!isDue()) {
                return;
            }
            // Stamped before checkExposure, so an overlapping run for this monitor within 995 ms
            // returns early.
            this.monitor.lastRunTime = System.currentTimeMillis();
            monitor.checkExposure();
        }

        protected static class ExposureThreadFactory implements ThreadFactory {
            private final AtomicInteger counter = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "Exposure thread #" + counter.getAndIncrement());
            }
        }
    }
}
