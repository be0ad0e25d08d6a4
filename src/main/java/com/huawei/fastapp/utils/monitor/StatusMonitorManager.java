/*
 * Tracks how long registered quick app components stay on screen and reports each finished
 * exposure to the component as a seereport event. Each component ref maps to a weak component
 * reference, one ExposureAttr, and the weakly held attach listener added to its host view. Window
 * attach and detach, configuration changes and activity resume, pause and destroy all funnel into
 * onHostViewShowStateChanged. A hidden-to-visible change starts the timer, and a shown-to-hidden
 * change computes the duration and fires the report. regComponent must run first, because events
 * for a ref without an ExposureAttr are logged and dropped.
 */
package com.huawei.fastapp.utils.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 状态监控管理器
 */
public class StatusMonitorManager {
    /**
     * Key of the event parameter that holds the list of exposure beans; both the single-item
     * reports here and the batched RecyclerView reports use it.
     */
    public static final String EXPOSURE_BEAN_LIST_KEY = "data";

    private static final String TAG = "StatusMonitorManager";

    private static final int INIT_LIST_SIZE = 6;

    private static final Object INSTANCE_LOCK = new Object();

    private static volatile StatusMonitorManager statusMonitorManager;

    /**
     * Set once the application-level callbacks are registered, so they are added at most once no
     * matter how many components register.
     */
    private static boolean isLifecycleListened = false;

    private static final int POST_DELAY_SHORT = 100;

    /**
     * Weak references keyed by component ref, so registration does not keep a component alive; a
     * cleared reference counts as unregistered in findComponent and is skipped by
     * foundRegisteredComponent.
     */
    private ConcurrentHashMap<String, WeakReference<QAComponent>> componentHashMap = new ConcurrentHashMap<>(INIT_LIST_SIZE);

    private ConcurrentHashMap<String, ExposureAttr> exposureAttrHashMap = new ConcurrentHashMap<>(INIT_LIST_SIZE);

    /**
     * Listeners are held weakly here; the host view keeps the strong reference after
     * addOnAttachStateChangeListener, and removeViewTreeObserverListener looks them up by ref.
     */
    private ConcurrentHashMap<String, WeakReference<View.OnAttachStateChangeListener>> onAttachStateChangeListenerMap =
            new ConcurrentHashMap<>(INIT_LIST_SIZE);

    /**
     * Attaching re-evaluates visibility only after POST_DELAY_SHORT (100 ms) through the view's
     * post queue, while detaching ends the exposure at once; both go through the logging overload
     * of onHostViewShowStateChanged.
     */
    private void addViewTreeObserverListener(final QAComponent component) {
        View hostView = component.getHostView();
        if (hostView == null) {
            return;
        }
        View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onHostViewShowStateChanged("onWindowAttached", component, true);
                    }
                }, POST_DELAY_SHORT);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                onHostViewShowStateChanged("onWindowDetached", component, false);
            }
        };
        onAttachStateChangeListenerMap.put(component.getRef(), new WeakReference<>(onAttachStateChangeListener));
        hostView.addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    /**
     * Sends one exposure as a one-element list under EXPOSURE_BEAN_LIST_KEY, the same key the
     * RecyclerView batch reports use.
     */
    private static void doAsyncReport(QAComponent component, ExposureAttr exposureAttr) {
        List<ExposureAttr> exposureBeanList = new ArrayList<>();
        exposureBeanList.add(exposureAttr);
        JSONObject params = new JSONObject(1);
        params.put(EXPOSURE_BEAN_LIST_KEY, exposureBeanList);
        component.fireEvent("seereport", params);
    }

    private boolean findComponent(@NonNull QAComponent component) {
        WeakReference<QAComponent> weakReference = componentHashMap.get(component.getRef());
        return weakReference != null && weakReference.get() != null;
    }

    /**
     * Returns a new list of the components still reachable, skipping cleared references, so
     * callers can remove entries from componentHashMap while looping over the result, as
     * onActivityDestroyed does.
     */
    @NonNull
    private List<QAComponent> foundRegisteredComponent() {
        List<QAComponent> componentList = new ArrayList<>();
        if (componentHashMap == null || componentHashMap.size() == 0) {
            return componentList;
        }
        for (Map.Entry<String, WeakReference<QAComponent>> component : componentHashMap.entrySet()) {
            WeakReference<QAComponent> wxComponentWeakReference = component.getValue();
            if (wxComponentWeakReference == null) {
                continue;
            }
            QAComponent wxComponent = wxComponentWeakReference.get();
            if (wxComponent == null) {
                continue;
            }
            componentList.add(wxComponent);
        }
        return componentList;
    }

    private ExposureAttr getExposureAttr(@NonNull QAComponent component) {
        return exposureAttrHashMap.get(component.getRef());
    }

    /**
     * 获取StatusMonitorManager单例
     *
     * @return StatusMonitorManager 监听管理器
     */
    public static StatusMonitorManager getInstance() {
        if (statusMonitorManager == null) {
            synchronized (INSTANCE_LOCK) {
                if (statusMonitorManager == null) {
                    statusMonitorManager = new StatusMonitorManager();
                }
            }
        }
        return statusMonitorManager;
    }

    /**
     * Returns true when top and bottom are both not positive, or left and right are both not
     * positive; otherwise it returns true only when all four edges are positive. Example: rect
     * (left 0, top 0, right 100, bottom 50) passes the first two checks, and its zero left edge
     * makes the last expression false, so it is not treated as hidden.
     */
    private static boolean isAllHide(Rect rect) {
        boolean hiddenByContainer = rect.bottom <= 0 && rect.top <= 0;
        if (hiddenByContainer) {
            return true;
        }
        boolean hiddenByLeftRight = rect.left <= 0 && rect.right <= 0;
        if (hiddenByLeftRight) {
            return true;
        }
        boolean notVisible = rect.left <= 0 || rect.right <= 0 || rect.bottom <= 0 || rect.top <= 0;
        return !notVisible;
    }

    /**
     * 查看ref对应component的宿主view是否可见
     *
     * @param component wxcomponent
     * @return 可见true
     */
    private boolean isHostViewShow(QAComponent component) {
        if (component == null) {
            return false;
        }
        if (component.getHostView() == null) {
            return false;
        }
        return isViewShow(component.getHostView());
    }

    /**
     * 判断view是否可见，可见面积需不小于一半
     *
     * @param view 要判断的view
     * @return 是否可见
     */
    public static boolean isViewShow(@NonNull View view) {
        if (View.VISIBLE != view.getVisibility()) {
            return false;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            return false;
        }
        Rect rect = new Rect();
        boolean currentVisible = view.isShown() && view.getLocalVisibleRect(rect);
        if (!currentVisible) {
            return false;
        }
        if (isAllHide(rect)) {
            return false;
        }
        // Doubling the visible area with a left shift avoids division: for a 100x100 view, a
        // visible rect of 100x50 gives 5000 << 1 = 10000, which passes, while 100x49 gives 9800
        // and fails.
        boolean isPartShow = width * height <= ((rect.right - rect.left) * (rect.bottom - rect.top)) << 1;
        if (!isPartShow) {
            Log.d(TAG, "not enough visible");
        }
        return isPartShow;
    }

    /**
     * Logging wrapper that records which trigger caused the check before delegating.
     */
    private void onHostViewShowStateChanged(String tag, @NonNull QAComponent component, boolean isShowCurrent) {
        FastLogUtils.d(TAG, "onHostViewShowStateChanged >> trigger event : " + tag + ">> component is " + component
                + ",isShow：" + isShowCurrent);
        onHostViewShowStateChanged(component, isShowCurrent);
    }

    /**
     * Registers at most once a configuration callback that re-checks every registered component as
     * shown, plus activity callbacks for resume (re-check as shown), pause (end exposures) and
     * destroy. A non-Application context throws before the flag is set, so a later registration
     * tries again. The callbacks act on every registered component, whatever activity fired them.
     */
    private void regListener(@NonNull Context context) {
        if (isLifecycleListened) {
            return;
        } else {
            /**
             * 屏幕方向改变回调
             */
            if (context instanceof Application) {
                context.registerComponentCallbacks(new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(@NonNull Configuration configuration) {
                        for (QAComponent compo : foundRegisteredComponent()) {
                            onHostViewShowStateChanged("onConfigurationChanged", compo, true);
                        }
                    }

                    @Override
                    public void onLowMemory() {
                        // NOP by default
                    }
                });
            } else {
                throw new IllegalArgumentException("context must be ApplicationContext");
            }

            /**
             * 前后台切换回调
             */
            ((Application)context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
                    // NOP by default
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    // NOP by default
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    for (QAComponent compo : foundRegisteredComponent()) {
                        onHostViewShowStateChanged("onActivityResumed", compo, true);
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    for (QAComponent compo : foundRegisteredComponent()) {
                        onHostViewShowStateChanged("onActivityPaused", compo, false);
                    }
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    // NOP by default
                }

                @Override
                public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
                    // NOP by default
                }

                @Override
                public void onActivityDestroyed(@NotNull Activity activity) {
                    // Ends exposures still shown, then drops each component from componentHashMap
                    // only; its ExposureAttr stays until unRegComponent, and a later regComponent
                    // treats the component as new.
                    for (QAComponent compo : foundRegisteredComponent()) {
                        ExposureAttr exposureAttr = getExposureAttr(compo);
                        if (exposureAttr != null && exposureAttr.isShow()) {
                            onHostViewShowStateChanged("onActivityDestroyed", compo, false);
                        }
                        componentHashMap.remove(compo.getRef());
                    }
                }
            });
            isLifecycleListened = true;
        }
    }

    /**
     * Removes the listener stored for this ref from the host view; when the host view is null
     * nothing is removed.
     */
    private void removeViewTreeObserverListener(@NonNull QAComponent component) {
        View hostView = component.getHostView();
        if (hostView == null) {
            return;
        }
        WeakReference<View.OnAttachStateChangeListener> listenerWeakReference =
                onAttachStateChangeListenerMap.get(component.getRef());
        if (listenerWeakReference != null) {
            hostView.removeOnAttachStateChangeListener(listenerWeakReference.get());
        }
    }

    /**
     * A new component gets an ExposureAttr seeded from its current visibility, and only after both
     * maps are filled are the app callbacks and attach listener installed, so their callbacks find
     * the entry. A component already registered under a live reference is first forced through a
     * hide transition, which reports any running exposure. Its show state is then reset from the
     * current visibility, restarting the timer if it is visible.
     */
    public void regComponent(QAComponent component) {
        // if component or its host view is null, do nothing
        if (component == null || component.getHostView() == null) {
            return;
        }
        View hostView = component.getHostView();
        // 如果相同的组件再次注册，重新检查状态正确性
        if (findComponent(component)) {
            FastLogUtils.d(TAG, "found registered component" + component.toString() + "only update monitor attr");
            onHostViewShowStateChanged("regComponent", component, false);
            ExposureAttr exposureAttr = getExposureAttr(component);
            if (exposureAttr == null) {
                FastLogUtils.w(TAG, "exposureAttr is null");
                return;
            }
            exposureAttr.setShow(isHostViewShow(component));
        } else {
            ExposureAttr exposureAttr = new ExposureAttr();
            exposureAttr.setShow(isViewShow(hostView));
            exposureAttrHashMap.put(component.getRef(), exposureAttr);
            componentHashMap.put(component.getRef(), new WeakReference<QAComponent>(component));
            // 监听到组件后注册宿主监听实例监听回调
            regListener(component.getContext().getApplicationContext());
            // 添加view树变化监听，这里特别监听窗口的附加和移除
            addViewTreeObserverListener(component);
        }
    }

    /**
     * Drops the component's state; the attach listener is removed only when a component map entry
     * existed, and no report is fired for an exposure still running.
     */
    public void unRegComponent(QAComponent component) {
        if (component == null) {
            return;
        }
        if (componentHashMap.remove(component.getRef()) != null) {
            removeViewTreeObserverListener(component);
        }
        exposureAttrHashMap.remove(component.getRef());
    }

    /**
     * Only real transitions act: a shown call while already shown keeps the running timer, and a
     * hidden call while hidden sends nothing, so repeated triggers such as attach, resume or
     * configuration change do not duplicate reports. A shown call also needs isHostViewShow to
     * pass.
     */
    private void onHostViewShowStateChanged(@NonNull QAComponent component, boolean isWindowAttached) {
        ExposureAttr exposureAttr = getExposureAttr(component);
        if (exposureAttr == null) {
            FastLogUtils.w(TAG, "onHostViewShowStateChanged exposureAttr of component " + component + "is null");
            return;
        }
        if (isWindowAttached
                && !exposureAttr.isShow()
                && isHostViewShow(component)) {
            // window is attached and cached show is false
            exposureAttr.setShow(true);
        } else if (!isWindowAttached && exposureAttr.isShow()) {
            // Duration is taken before setShow(false) because that call resets startTime to -1;
            // for example, start 1000 and now 4500 gives 3500 ms.
            long duration = System.currentTimeMillis() - exposureAttr.getStartTime();
            exposureAttr.setDuration(duration);
            Log.i(TAG, "generate one exposure item，component" + component + " + duration:" + exposureAttr.getDuration()
                    + "ms");
            exposureAttr.setShow(false);
            doAsyncReport(component, exposureAttr);
        }
    }
}
