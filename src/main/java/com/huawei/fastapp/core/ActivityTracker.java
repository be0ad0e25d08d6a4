/*
 * Tracks how long each app package stays in the foreground by counting its started activities, and
 * also serves as a shared hub for the application, lifecycle callbacks, interceptors, config
 * storage and the exit broadcast. recordActivityStart and recordActivityStop keep a count per
 * package. When a count goes from 0 to 1, a StayTimer span starts and listeners are told the app
 * is shown. When it drops back to 0, the elapsed time is added to the stored duration and the hide
 * path runs. init must run first: before it, the exit broadcast methods return without acting and
 * config reads return null.
 */
package com.huawei.fastapp.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.api.utils.FastActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * application持有类，activity运行状态和切前后台状态及设置，广播收发等
 *
 */
public class ActivityTracker {
    public static final ActivityTracker INSTANCE = new ActivityTracker();
    private final static Object appListLock = new Object();
    private final static Object interceptorLock = new Object();
    /**
     * Guards destroyCallbacks, both when they are added or removed and while they are dispatched.
     */
    private final static Object foregroundLock = new Object();
    /**
     * Guards createCallbacks, both when they are added or removed and while they are dispatched.
     */
    private final static Object lifecycleLock = new Object();
    private final static Object listenerLock = new Object();
    private final static Object exitLock = new Object();
    /**
     * Keyed by the calling process id, so setProcessName and getProcessName only ever see the
     * entry for the current process.
     */
    private final Map<Integer, String> processNames = new LinkedHashMap<>();
    /**
     * Held weakly, so an AppInfo2 that nothing else references drops out; the newest registration
     * sits at the end.
     */
    private final List<WeakReference<AppInfo2>> appInfos = new ArrayList<>();
    private final List<ActivityInterceptor> interceptors = new ArrayList<>();
    private final List<ActivityInterceptor> createCallbacks = new ArrayList<>();
    private final List<ActivityInterceptor> destroyCallbacks = new ArrayList<>();
    private final List<ForegroundPackageListener> foregroundListeners = new ArrayList<>();
    /**
     * A missing entry reads as false through getPermissionFlag.
     */
    private final Map<String, Boolean> permissionFlags = new HashMap<>();
    /**
     * Number of started activities per package; a missing entry or 0 means the package is treated
     * as hidden for stay-time purposes.
     */
    private final Map<String, Integer> startingCounts = new HashMap<>();
    /**
     * Created on a package's first start and not removed anywhere in this class, so accumulated
     * time survives hide and show cycles.
     */
    private final Map<String, StayTimer> stayTimers = new HashMap<>();
    private Application application;
    private boolean foreground;
    private Object topActivity;
    private Options currentAppBean;
    /**
     * Stays null until init, so the config getters return null and the setters return false before
     * then.
     */
    private CommonConfigSqlite configStore = null;
    private BroadcastReceiver exitReceiver;
    private String processMode = "none";
    private ActivityListener activityListener;

    /**
     * Adds the time since the span start to the stored duration. Example: a duration of 2000 with
     * a start 1500 ms ago gives 3500. A package that was never started has no timer and is
     * skipped. The start time is left as is; startStayTimer stamps a new one on the next show.
     */
    private void accumulateStayDuration(String packageName) {
        StayTimer stayTimer = this.stayTimers.get(packageName);
        if (stayTimer == null) {
            return;
        }
        long duration = stayTimer.getDuration() + System.currentTimeMillis() - stayTimer.getStartTime();
        stayTimer.setDuration(duration);
        FastLogUtils.d("QuickAppCommon", packageName + " Foreground stay duration so far: " + duration + "ms");
    }

    /**
     * Creates the timer on first use and stamps now as the start of a new span. The stored
     * duration is kept, so time from earlier spans keeps adding up.
     */
    private void startStayTimer(String packageName) {
        StayTimer stayTimer = this.stayTimers.get(packageName);
        if (stayTimer == null) {
            stayTimer = new StayTimer();
            this.stayTimers.put(packageName, stayTimer);
        }
        stayTimer.setStartTime(System.currentTimeMillis());
    }

    /**
     * Reports the current app's package only when the managed activity stack is empty and the
     * runtime state shows neither a started activity nor a running app. A null stack, or no live
     * AppInfo2, skips the report.
     */
    private void notifyForegroundIfIdle() {
        Stack<Activity> activities = FastActivityManager.getInstance().getActivityStack();
        if (activities == null || activities.size() != 0 || AppRuntimeState.getInstance().isActivityStarted() || AppRuntimeState.getInstance().isQuickAppRunning()) {
            return;
        }
        AppInfo2 info = getCurrentAppInfo();
        if (info == null) {
            return;
        }
        // Listeners run while listenerLock is held, so a listener must not wait on a thread that
        // needs this lock.
        synchronized (listenerLock) {
            for (ForegroundPackageListener listener : foregroundListeners) {
                listener.onPackageForeground(info.getPackageName());
            }
        }
    }

    /**
     * Restarts the span at now and drops the accumulated time, so getStayDuration counts from zero
     * afterwards. A package without a timer is ignored and is not given one.
     */
    public void resetStayTimer(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            // 没有包名不起作用
            return;
        }
        FastLogUtils.d("QuickAppCommon", "resetTime: " + packageName);
        StayTimer stayTimer = stayTimers.get(packageName);
        if (stayTimer == null) {
            return;
        }
        stayTimer.setStartTime(System.currentTimeMillis());
        stayTimer.setDuration(0);
    }

    /**
     * Only receivers holding the package-scoped exit permission get this broadcast;
     * registerExitReceiver requires senders to hold the same permission. Does nothing before init.
     */
    public void sendExitBroadcast(String processName) {
        if (application == null) {
            return;
        }
        synchronized (exitLock) {
            Intent intent = new Intent("fast_app_exit_broadcast_action");
            intent.putExtra("process_name", processName);
            FastLogUtils.i("QuickAppCommon", "sendExitBroadcast:" + processName);
            application.sendBroadcast(intent, application.getPackageName() + ".permissions.EXIT_PERMISSION");
        }
    }

    public void setActivityListener(ActivityListener listener) {
        this.activityListener = listener;
    }

    public void setTopActivity(Object activity) {
        this.topActivity = activity;
    }

    public void setCurrentAppBean(Options bean) {
        this.currentAppBean = bean;
    }

    /**
     * First removes cleared references and any earlier entry for the same object, then appends
     * info, so info becomes the entry getCurrentAppInfo finds first. Null list slots are skipped,
     * not removed. Passing null only prunes the list.
     */
    public void registerAppInfo(AppInfo2 info) {
        synchronized (appListLock) {
            Iterator<WeakReference<AppInfo2>> it = appInfos.iterator();
            while (it.hasNext()) {
                WeakReference<AppInfo2> reference = it.next();
                if (reference == null) {
                    continue;
                }
                AppInfo2 appInfo = reference.get();
                if (appInfo == null || info == appInfo) {
                    it.remove();
                }
            }
            if (info != null) {
                appInfos.add(new WeakReference<>(info));
            }
        }
    }

    public void setForeground(boolean newForeground) {
        this.foreground = newForeground;
    }

    public void setProcessMode(String processMode) {
        this.processMode = processMode;
    }

    public void setPermissionFlag(String processName, boolean flag) {
        this.permissionFlags.put(processName, flag);
    }

    public void removeCreateCallback(ActivityInterceptor callback) {
        synchronized (lifecycleLock) {
            createCallbacks.remove(callback);
        }
    }

    public void removeDestroyCallback(ActivityInterceptor callback) {
        synchronized (foregroundLock) {
            destroyCallbacks.remove(callback);
        }
    }

    /**
     * Reads from the store's default scope.
     */
    public String getConfigValue(String key) {
        if (configStore != null) {
            return configStore.getDefaultKey(key);
        }
        return null;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * While in foreground, includes the span since startTime. Example: duration 2000 with a start
     * 1000 ms ago returns 3000.
     */
    public long getStayDuration(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            // 没有包名获取不来
            return 0;
        }
        StayTimer stayTimer = stayTimers.get(packageName);
        if (stayTimer == null) {
            return 0;
        }
        Integer startingCount = startingCounts.get(packageName);
        // For a hidden package, the last span was already added by accumulateStayDuration on stop,
        // so only the stored total is returned.
        if (startingCount == null || startingCount == 0) {
            return stayTimer.getDuration();
        }
        return (System.currentTimeMillis() - stayTimer.getStartTime()) + stayTimer.getDuration();
    }

    public Object getTopActivity() {
        return topActivity;
    }

    public Options getCurrentAppBean() {
        return currentAppBean;
    }

    /**
     * Scans from newest to oldest and returns the first object still alive. Returns null when
     * every reference has been cleared.
     */
    public AppInfo2 getCurrentAppInfo() {
        synchronized (appListLock) {
            for (int i = appInfos.size() - 1; i >= 0; i--) {
                WeakReference<AppInfo2> reference = appInfos.get(i);
                if (reference != null) {
                    AppInfo2 appInfo = reference.get();
                    if (appInfo != null) {
                        return appInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null if setProcessName was never called in this process.
     */
    public String getProcessName() {
        return processNames.get(android.os.Process.myPid());
    }

    /**
     * Reads a key with def as the fallback, but before init it returns null rather than def.
     */
    public String getStringConfig(String key, String def) {
        if (configStore != null) {
            return configStore.getKey(key, def);
        }
        return null;
    }

    public String getProcessMode() {
        return processMode;
    }

    /**
     * Also registers InnerMessage's receiver and creates the config store on this application. The
     * exit broadcast and config methods depend on this call.
     */
    public void init(Application newApplication) {
        this.application = newApplication;
        InnerMessage.INSTANCE.registerReceiver(newApplication);
        this.configStore = new CommonConfigSqlite(newApplication);
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * An absent flag reads as false.
     */
    public boolean getPermissionFlag(String processName) {
        Boolean flag = permissionFlags.get(processName);
        return flag != null ? flag : false;
    }

    void dispatchCreate(FastAppBaseActivity activity, Bundle savedInstanceState) {
        synchronized (lifecycleLock) {
            for (ActivityInterceptor listener : createCallbacks) {
                listener.onActivityCreate(activity, savedInstanceState);
            }
        }
    }

    /**
     * After the destroy callbacks, checks whether the app has no activities left and, if so,
     * reports its package to the foreground listeners.
     */
    void dispatchDestroy(FastAppBaseActivity activity) {
        synchronized (foregroundLock) {
            for (ActivityInterceptor listener : destroyCallbacks) {
                listener.onActivityDestroy(activity);
            }
        }
        notifyForegroundIfIdle();
    }

    /**
     * Stops at the first interceptor that returns true; with no interceptors, nothing is
     * intercepted.
     */
    boolean shouldIntercept(FastAppBaseActivity activity) {
        synchronized (interceptorLock) {
            for (ActivityInterceptor interceptor : interceptors) {
                boolean intercepted = interceptor.shouldInterceptActivity(activity);
                if (intercepted) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setProcessName(String processName) {
        this.processNames.put(android.os.Process.myPid(), processName);
    }

    /**
     * Returns the store's result, or false before init.
     */
    public boolean setConfigString(String key, String value) {
        if (configStore != null) {
            return configStore.putDefaultKey(key, value);
        }
        return false;
    }

    /**
     * Works like setConfigString but writes into the scope of pkg.
     */
    public boolean setConfigValueInScope(String pkg, String key, String value) {
        if (configStore != null) {
            return configStore.putKey(pkg, key, value);
        }
        return false;
    }

    /**
     * A root start only opens a span when the count is missing or 0: it sets the count to 1 and
     * notifies the activity listener without calling onAppShow. A non-root start increments the
     * count.
     */
    public void recordActivityStart(String packageName, boolean isRoot) {
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.w("QuickAppCommon", "recordActivityStart, packageName is empty.");
            return;
        }
        if (isRoot) {
            // Example: with no count, the timer starts and the count becomes 1; with a count of 2,
            // the method returns with nothing changed.
            if (startingCounts.get(packageName) == null ||
                    startingCounts.get(packageName) == 0) {
                startStayTimer(packageName);
                this.startingCounts.put(packageName, 1);
                if (null != activityListener) {
                    activityListener.onFirstActivityStarted();
                }
            }
            return;
        }
        // Example: a missing count becomes 1, and a count of 2 becomes 3.
        int startingCount = startingCounts.get(packageName) != null ? startingCounts.get(packageName) + 1 : 1;
        this.startingCounts.put(packageName, startingCount);
        // 从0到1，则开始计时
        if (startingCounts.get(packageName) == 1) {
            startStayTimer(packageName);
            Object top = getTopActivity();
            // The top activity is passed to onAppShow only if it is an Activity; otherwise null is
            // passed.
            FastBridgeManager.getInstance().onAppShow(top instanceof Activity ? (Activity) top : null, packageName);
            if (null != activityListener) {
                activityListener.onFirstActivityStarted();
            }
        }
    }

    /**
     * A package with no count at all still goes through the hide path. A count already at 0 is
     * only logged, so extra stops after the last one do not add the span a second time.
     */
    public void recordActivityStop(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.w("QuickAppCommon", "recordActivityStop, packageName is empty.");
            return;
        }
        Integer startingCount = this.startingCounts.get(packageName);
        if (startingCount == null) {
            accumulateStayDuration(packageName);
            FastBridgeManager.getInstance().onAppHide(packageName);
            if (null != activityListener) {
                activityListener.onLastActivityStopped();
            }
            FastLogUtils.w("QuickAppCommon", "recordActivityStop, current rpk not has starting activity.");
            return;
        }
        if (startingCount == 0) {
            FastLogUtils.w("QuickAppCommon", "recordActivityStop, current starting activity record is 0, but called stop.");
            return;
        }
        // Example: 2 becomes 1 and the app stays shown; 1 becomes 0 and the hide path below runs.
        this.startingCounts.put(packageName, --startingCount);

        // 等于0，则说明应该释放计时器了，更新停留时长
        if (this.startingCounts.get(packageName) == 0) {
            accumulateStayDuration(packageName);
            FastBridgeManager.getInstance().onAppHide(packageName);
            if (null != activityListener) {
                activityListener.onLastActivityStopped();
            }
        }
    }

    public boolean shouldRecreateOnFolding() {
        AppInfo2 appInfo = getCurrentAppInfo();
        if (appInfo == null) {
            // 没有appInfo说明当前快应用没有启动，直接放行就行
            return true;
        }
        // Only the exact string "false" turns recreation off; null or any other value allows it.
        return !"false".equals(appInfo.getRecreateOnFolding());
    }

    public void addCreateCallback(ActivityInterceptor callback) {
        synchronized (lifecycleLock) {
            createCallbacks.add(callback);
        }
    }

    public void addDestroyCallback(ActivityInterceptor callback) {
        synchronized (foregroundLock) {
            destroyCallbacks.add(callback);
        }
    }

    /**
     * Unregisters the previous receiver before registering the new one, so at most one receiver
     * set through this method is active. Does nothing before init.
     */
    public void registerExitReceiver(BroadcastReceiver receiver) {
        if (application == null) {
            return;
        }
        synchronized (exitLock) {
            if (exitReceiver != null) {
                application.unregisterReceiver(exitReceiver);
            }
            this.exitReceiver = receiver;
            FastLogUtils.i("QuickAppCommon", "handleExitBroadcast");
            IntentFilter filter = new IntentFilter("fast_app_exit_broadcast_action");
            application.registerReceiver(exitReceiver, filter, application.getPackageName() + ".permissions.EXIT_PERMISSION",
                    null);
        }
    }

    public void addInterceptor(ActivityInterceptor interceptor) {
        synchronized (interceptorLock) {
            interceptors.add(interceptor);
        }
    }

    /**
     * Called by notifyForegroundIfIdle with the package of the current app.
     */
    public interface ForegroundPackageListener {
        void onPackageForeground(String packageName);
    }

    /**
     * Fired when recordActivityStart opens a span and when recordActivityStop takes the hide path.
     */
    public interface ActivityListener {
        void onFirstActivityStarted();

        void onLastActivityStopped();
    }

    /**
     * Every hook does nothing by default, so subclasses override only the ones they need.
     * Returning true from shouldInterceptActivity makes shouldIntercept return true.
     */
    public abstract static class ActivityInterceptor {
        public void onActivityCreate(FastAppBaseActivity activity, Bundle savedInstanceState) {
        }

        public void onActivityDestroy(FastAppBaseActivity activity) {
        }

        public boolean shouldInterceptActivity(FastAppBaseActivity activity) {
            return false;
        }
    }

    /**
     * Holds the start of the current span and the time gathered from earlier spans, both in
     * milliseconds. startTime defaults to the moment the timer is constructed.
     */
    private static class StayTimer {
        private long startTime = System.currentTimeMillis();
        private long duration = 0L;

        public long getDuration() {
            return duration;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
