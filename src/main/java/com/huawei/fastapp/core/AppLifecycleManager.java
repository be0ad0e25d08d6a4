/*
 * Tracks per-process state for running quick-app packages: which package info is on top, how many
 * activities of each package are started, how long each package has been in the foreground, and
 * listener lists for activity create, destroy and finish events. Activities report through
 * recordActivityStart and recordActivityStop. When a package's count rises from 0 to 1, its
 * ForegroundTimer starts and onForeground fires. When the count drops back to 0, the elapsed span
 * is added to the total and onBackground fires. The config, broadcast and receiver methods do
 * nothing useful until init stores the Application and opens the config database. After each
 * destroy dispatch the activity stack is checked, and an empty stack sends the top package's name
 * to the stack-empty listeners.
 */
package com.huawei.fastapp.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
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
 * Activity lifecycle management class which also monitors activity transitions
 * If the stack is empty, it indicates that the application's main interface is not currently displayed,
 * which is equivalent to an application exit event
 *
 */
public class AppLifecycleManager {

    /**
     * Each listener list and the exit receiver have their own lock, so work on one list never
     * waits on another list's lock.
     */
    private static final Object createLock = new Object();

    private static final Object destroyLock = new Object();

    private static final Object exitLock = new Object();

    private static final Object finishLock = new Object();

    /**
     * Guards packageInfos for updatePackageInfo and getTopPackageInfo.
     */
    private static final Object packageLock = new Object();

    private static final Object stackEmptyLock = new Object();

    /**
     * The shared instance other classes reach through this field.
     */
    public static final AppLifecycleManager instance = new AppLifecycleManager();

    /**
     * Counts started but not yet stopped activities per package name. The 0-to-1 and 1-to-0
     * transitions mark foreground and background, and getForegroundDuration reads this count to
     * decide whether the timer is running.
     */
    private final Map<String, Integer> activityStartCounts = new HashMap<String, Integer>();

    private Application application;

    private Object loaderInfo;

    private Options options;

    private AppLifecycleCallback lifecycleCallback;

    /**
     * Package infos in update order, with the last live entry counting as the top one. Weak
     * references let an entry clear once nothing else holds its info, and cleared entries are
     * pruned on the next updatePackageInfo.
     */
    private final List<WeakReference<AppPackageInfo>> packageInfos =
            new ArrayList<WeakReference<AppPackageInfo>>();

    private final List<ActivityCallback> createListeners = new ArrayList<ActivityCallback>();

    private final List<ActivityCallback> destroyListeners = new ArrayList<ActivityCallback>();

    private final List<ActivityCallback> finishListeners = new ArrayList<ActivityCallback>();

    private BroadcastReceiver exitReceiver;

    private final List<StackEmptyListener> stackEmptyListeners = new ArrayList<StackEmptyListener>();

    /**
     * Keyed by the pid of the process that called setProcessName, so a lookup from a different pid
     * finds nothing.
     */
    private final Map<Integer, String> processNames = new LinkedHashMap<Integer, String>();

    /**
     * Names never set here read as disabled in isPackageEnabled.
     */
    private final Map<String, Boolean> packageEnabled = new HashMap<String, Boolean>();

    /**
     * One foreground time record per package name. It is created on the first foreground and kept
     * afterwards, so totals survive background spans.
     */
    private final Map<String, ForegroundTimer> packageTimers = new HashMap<String, ForegroundTimer>();

    /**
     * Null until init. Until then the config getters return null and the config setters return
     * false.
     */
    private CommonConfigSqlite configDb = null;

    private String textSizeAdjust = "none";

    private boolean shortcutNeverRemind;

    /**
     * Whether the running app already has a desktop shortcut, as the loader last found it.
     */
    private boolean shortcutExists;

    /**
     * Adds the time since the last foreground start to the stored total without moving the start
     * time. Example: a total of 5000 ms, a start at t=20000 and a call at t=23000 store 5000 +
     * 23000 − 20000 = 8000 ms. Because the start is not moved, a second call in the same span
     * would count the same interval again. recordActivityStop calls this only when the count
     * reaches 0 or no count exists.
     */
    private void accumulateForegroundTime(String rpkName) {
        ForegroundTimer record = packageTimers.get(rpkName);
        // A package that never came to the foreground has no record and nothing to add.
        if (record == null) {
            return;
        }
        long foregroundStayDuration = record.getStayDuration() + System.currentTimeMillis()
                - record.getForegroundTime();
        record.setStayDuration(foregroundStayDuration);
        FastLogUtils.d("QuickAppCommon",
                rpkName + " Foreground stay duration so far: " + foregroundStayDuration + "ms");
    }

    /**
     * The record is created on first use and then stamped with the current time. The stored total
     * is left alone, so time across several foreground spans adds up.
     */
    private void startForegroundTimer(String rpkName) {
        ForegroundTimer record = packageTimers.get(rpkName);
        if (record == null) {
            record = new ForegroundTimer();
            packageTimers.put(rpkName, record);
        }
        record.setForegroundTime(System.currentTimeMillis());
    }

    /**
     * Fires only when the stack exists and is empty, no page replacement or recreation is in
     * progress, and a live top package info remains. A null stack counts as not empty.
     */
    private void notifyStackEmpty() {
        Stack<Activity> activities = FastActivityManager.getInstance().getActivityStack();
        boolean stackEmpty = activities != null && activities.size() == 0;
        // An empty stack while a page is being replaced or the app recreated is a passing gap
        // rather than an exit, so listeners are not told.
        if (!stackEmpty || ReplacePageState.getInstance().hasReplacePage()
                || ReplacePageState.getInstance().isRecreating()) {
            return;
        }

        // Listeners get the name of the most recently updated live package. With no live info
        // there is nothing to name, so no notice is sent.
        AppPackageInfo appPackageInfo = getTopPackageInfo();
        if (appPackageInfo == null) {
            return;
        }

        synchronized (stackEmptyLock) {
            for (StackEmptyListener l : stackEmptyListeners) {
                l.onStackEmpty(appPackageInfo.getPackageName());
            }
        }
    }

    /**
     * Keeps the record, zeroes the total and moves the start time to now. An empty or unknown name
     * does nothing.
     */
    public void resetForegroundTime(String rpkName) {
        if (TextUtils.isEmpty(rpkName)) {
            return;
        }
        FastLogUtils.d("QuickAppCommon", "resetTime: " + rpkName);
        ForegroundTimer record = packageTimers.get(rpkName);
        if (record == null) {
            return;
        }
        // Moving the start time to now matters because getForegroundDuration adds "now minus
        // start" while in the foreground. Without this, time from before the reset would still be
        // counted.
        record.setForegroundTime(System.currentTimeMillis());
        record.setStayDuration(0);
    }

    /**
     * send exit broadcast for fast app.
     *
     * @param processName fast app process.
     */
    public void sendExitBroadcast(String processName) {
        // The field is read once, so the null check and the later use see the same Application.
        final Application app = application;
        if (app == null) {
            return;
        }
        synchronized (exitLock) {
            // Only receivers holding this app's EXIT_PERMISSION receive the broadcast. The target
            // process name travels in the "process_name" extra.
            Intent intent = new Intent("fast_app_exit_broadcast_action");
            intent.putExtra("process_name", processName);
            FastLogUtils.i("QuickAppCommon", "sendExitBroadcast:" + processName);
            app.sendBroadcast(intent, app.getPackageName() + ".permissions.EXIT_PERMISSION");
        }
    }

    public void setLifecycleCallback(AppLifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    public void setLoaderInfo(Object loaderInfo) {
        this.loaderInfo = loaderInfo;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * Moves the given info to the top. Cleared references and any earlier entry for the same
     * object are removed, then the info is appended. Example: with [A, B], an update of A gives
     * [B, A], so getTopPackageInfo returns A. Matching is by identity, so an equal but distinct
     * object becomes a second entry. Passing null only prunes cleared entries.
     */
    public void updatePackageInfo(AppPackageInfo appPackageInfo) {
        synchronized (packageLock) {
            Iterator<WeakReference<AppPackageInfo>> iterator = packageInfos.iterator();
            while (iterator.hasNext()) {
                WeakReference<AppPackageInfo> r = iterator.next();
                if (r == null) {
                    continue;
                }

                AppPackageInfo info = r.get();
                if (info == null || appPackageInfo == info) {
                    iterator.remove();
                }
            }

            if (appPackageInfo != null) {
                packageInfos.add(new WeakReference<AppPackageInfo>(appPackageInfo));
            }
        }
    }

    public void setShortcutNeverRemind(boolean shortcutIsNeverRemind) {
        this.shortcutNeverRemind = shortcutIsNeverRemind;
    }

    public void setShortcutExists(boolean shortcutExists) {
        this.shortcutExists = shortcutExists;
    }

    public void setTextSizeAdjust(String textZoom) {
        this.textSizeAdjust = textZoom;
    }

    public void setPackageEnabled(String rpk, boolean enabled) {
        packageEnabled.put(rpk, enabled);
    }

    public void removeCreateListener(ActivityCallback listener) {
        synchronized (createLock) {
            createListeners.remove(listener);
        }
    }

    public void removeDestroyListener(ActivityCallback listener) {
        synchronized (destroyLock) {
            destroyListeners.remove(listener);
        }
    }

    public String getConfig(String key) {
        CommonConfigSqlite db = configDb;
        return (db != null) ? db.getDefaultKey(key) : null;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns 0 for an empty or unknown name. Otherwise it returns the stored total plus, while in
     * foreground, the time since the last foreground start.
     */
    public long getForegroundDuration(String rpkName) {
        if (TextUtils.isEmpty(rpkName)) {
            return 0;
        }

        ForegroundTimer record = packageTimers.get(rpkName);
        if (record == null) {
            return 0;
        }
        // A missing or zero count means the package is in the background, so only the stored total
        // is returned. Otherwise the running span is added. Example: a total of 8000 ms, a start
        // at t=30000 and a call at t=31500 return 9500 ms.
        Integer count = activityStartCounts.get(rpkName);
        if (count == null || count == 0) {
            return record.getStayDuration();
        }
        return record.getStayDuration() + System.currentTimeMillis() - record.getForegroundTime();
    }

    /**
     * Get loader info.
     *
     * @return loader running info.
     */
    public Object getLoaderInfo() {
        return loaderInfo;
    }

    public Options getOptions() {
        return this.options;
    }

    /**
     * Scans from the end so the most recently updated live info wins. Cleared references are
     * skipped here but not removed. Returns null when no entry is live.
     */
    public AppPackageInfo getTopPackageInfo() {
        synchronized (packageLock) {
            for (int i = packageInfos.size() - 1; i >= 0; --i) {
                WeakReference<AppPackageInfo> r = packageInfos.get(i);
                if (r == null) {
                    continue;
                }
                AppPackageInfo appPackageInfo = r.get();
                if (appPackageInfo != null) {
                    return appPackageInfo;
                }
            }
            return null;
        }
    }

    public String getProcessName() {
        // Looked up by the current pid, so this returns null in a process that never called
        // setProcessName.
        return processNames.get(Process.myPid());
    }

    public String getPackageConfig(String rpkName, String key) {
        CommonConfigSqlite db = configDb;
        return (db != null) ? db.getKey(rpkName, key) : null;
    }

    /**
     * Return the font-size adjust mode for the application.
     *
     * @return The adjust mode, "none" by default.
     */
    public String getTextSizeAdjust() {
        return textSizeAdjust;
    }

    /**
     * Notify the create listeners that an activity has been created.
     *
     * @param activity     the created activity.
     * @param savedBundles the saved instance state of the activity.
     */
    void dispatchCreate(FastAppBaseActivity activity, Bundle savedBundles) {
        // The list is iterated while holding its lock. The lock is reentrant, but a listener that
        // adds or removes create listeners inside onCreate would change the ArrayList
        // mid-iteration, and its iterator throws ConcurrentModificationException in that case.
        synchronized (createLock) {
            Iterator<ActivityCallback> iterator = createListeners.iterator();
            while (iterator.hasNext()) {
                ActivityCallback listener = iterator.next();
                listener.onCreate(activity, savedBundles);
            }
        }
    }

    void dispatchDestroy(FastAppBaseActivity activity) {
        synchronized (destroyLock) {
            Iterator<ActivityCallback> iterator = destroyListeners.iterator();
            while (iterator.hasNext()) {
                ActivityCallback listener = iterator.next();
                listener.onDestroy(activity);
            }
        }
        // The stack check runs after all destroy listeners have seen the activity, and outside
        // their lock.
        notifyStackEmpty();
    }

    /**
     * Returns true at the first listener whose interceptFinish returns true; later listeners are
     * not asked. With no listeners, or none intercepting, it returns false.
     */
    boolean dispatchFinish(FastAppBaseActivity activity) {
        synchronized (finishLock) {
            Iterator<ActivityCallback> iterator = finishListeners.iterator();
            while (iterator.hasNext()) {
                ActivityCallback listener = iterator.next();
                if (listener.interceptFinish(activity)) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Stores the Application used by the broadcast and receiver methods, registers InnerMessage's
     * receiver and opens the config database. Each call creates a new database object in place of
     * the old one.
     */
    public void init(Application application) {
        this.application = application;
        InnerMessage.INSTANCE.registerReceiver(application);
        configDb = new CommonConfigSqlite(application);
    }

    public boolean isShortcutNeverRemind() {
        return shortcutNeverRemind;
    }

    public boolean isPackageEnabled(String rpk) {
        Boolean result = packageEnabled.get(rpk);
        return (result != null) ? result : false;
    }

    public void setProcessName(String processName) {
        // The name is stored under the calling process's pid, so each process keeps its own name.
        processNames.put(Process.myPid(), processName);
    }

    public boolean setConfig(String key, String value) {
        CommonConfigSqlite db = configDb;
        // Returns false before init or when the database reports a failed write.
        return (db != null) && db.putDefaultKey(key, value);
    }

    public boolean setPackageConfig(String rpkName, String key, String value) {
        CommonConfigSqlite db = configDb;
        return (db != null) && db.putKey(rpkName, key, value);
    }

    public void recordActivityStart(String rpkName, boolean isFromLoader) {
        if (TextUtils.isEmpty(rpkName)) {
            FastLogUtils.w("QuickAppCommon", "recordActivityStart, packageName is empty.");
            return;
        }
        // A loader start only sets the count to 1, and only when it is missing or 0; otherwise it
        // changes nothing. Example: from 0, a loader start gives 1, a second loader start keeps 1,
        // and an ordinary start then gives 2 with no new foreground event.
        if (isFromLoader) {
            if (activityStartCounts.get(rpkName) == null
                    || activityStartCounts.get(rpkName) == 0) {
                startForegroundTimer(rpkName);
                activityStartCounts.put(rpkName, 1);
                AppLifecycleCallback callback = lifecycleCallback;
                if (callback != null) {
                    callback.onForeground();
                }
            }
        } else {
            // An ordinary start increments the count. Only the move to 1 starts the timer, tells
            // the bridge the app is shown and fires onForeground. The bridge gets the top
            // activity, or null when the stack is empty or missing.
            int count = 1;
            if (activityStartCounts.get(rpkName) != null) {
                count = activityStartCounts.get(rpkName) + 1;
            }
            activityStartCounts.put(rpkName, count);
            if (activityStartCounts.get(rpkName) == 1) {
                startForegroundTimer(rpkName);
                Stack<Activity> stack = FastActivityManager.getInstance().getActivityStack();
                FastBridgeManager.getInstance().onAppShow(stack == null || stack.isEmpty() ? null : stack.peek(), rpkName);
                AppLifecycleCallback callback = lifecycleCallback;
                if (callback != null) {
                    callback.onForeground();
                }
            }
        }
    }

    public void recordActivityStop(String rpkName) {
        if (TextUtils.isEmpty(rpkName)) {
            FastLogUtils.w("QuickAppCommon", "recordActivityStop, packageName is empty.");
            return;
        }

        // With no count at all, the background steps still run: the span is added, the bridge
        // hears onAppHide and onBackground fires.
        Integer count = activityStartCounts.get(rpkName);
        if (count == null) {
            accumulateForegroundTime(rpkName);
            FastBridgeManager.getInstance().onAppHide(rpkName);
            AppLifecycleCallback callback = lifecycleCallback;
            if (callback != null) {
                callback.onBackground();
            }
            FastLogUtils.w("QuickAppCommon", "recordActivityStop, current rpk not has starting activity.");
            return;
        }
        // A count already at 0 is only logged, so a stray extra stop does not fire background a
        // second time.
        if (count == 0) {
            FastLogUtils.w("QuickAppCommon", "recordActivityStop, current starting activity record is 0, but called stop.");
            return;
        }

        // Example: a count of 2 becomes 1 and nothing else happens. A further stop makes it 0 and
        // triggers the span total, onAppHide and onBackground.
        activityStartCounts.put(rpkName, activityStartCounts.get(rpkName) - 1);
        if (activityStartCounts.get(rpkName) == 0) {
            accumulateForegroundTime(rpkName);
            FastBridgeManager.getInstance().onAppHide(rpkName);
            AppLifecycleCallback callback = lifecycleCallback;
            if (callback != null) {
                callback.onBackground();
            }
        }
    }

    /**
     * decide whether the current page needs to be rebuilt on unfolding or folding.
     *
     * @return true: recreate, false: do not recreate
     */
    public boolean shouldRecreateOnFolding() {
        // With no live package info the page is recreated. Otherwise only the exact string "false"
        // turns recreation off, so null or any other value means recreate.
        AppPackageInfo packageInfo = getTopPackageInfo();
        return packageInfo == null
                ? true
                : !"false".equals(packageInfo.getRecreateOnFolding());
    }

    public void addCreateListener(ActivityCallback listener) {
        synchronized (createLock) {
            createListeners.add(listener);
        }
    }

    public void addDestroyListener(ActivityCallback listener) {
        synchronized (destroyLock) {
            destroyListeners.add(listener);
        }
    }

    /**
     * register exit receiver for fast app.
     *
     * @param receiver exit receiver for fast app.
     */
    public void registerExitReceiver(BroadcastReceiver receiver) {
        // Does nothing before init. Any earlier receiver is unregistered before the new one is
        // stored and registered, so at most one exit receiver registered here is active at a time.
        final Application app = application;
        if (app == null) {
            return;
        }
        synchronized (exitLock) {
            if (exitReceiver != null) {
                app.unregisterReceiver(exitReceiver);
            }
            exitReceiver = receiver;
            FastLogUtils.i("QuickAppCommon", "handleExitBroadcast");
            IntentFilter intentFilter = new IntentFilter("fast_app_exit_broadcast_action");
            // The same permission used by sendExitBroadcast limits which senders can deliver this
            // action to the receiver.
            app.registerReceiver(exitReceiver, intentFilter,
                    app.getPackageName() + ".permissions.EXIT_PERMISSION", null);
        }
    }

    public void addFinishListener(ActivityCallback listener) {
        synchronized (finishLock) {
            finishListeners.add(listener);
        }
    }

    /**
     * Listener notified when the activity stack becomes empty.
     *
     */
    public interface StackEmptyListener {
        void onStackEmpty(String rpkName);
    }

    public interface AppLifecycleCallback {
        void onBackground();

        void onForeground();
    }

    /**
     * Holds the start of the current foreground span and the total of earlier spans, both in
     * milliseconds from System.currentTimeMillis. A new record starts its span at construction.
     */
    private static class ForegroundTimer {
        private long foregroundTime = System.currentTimeMillis();
        private long stayDuration = 0L;

        public long getStayDuration() {
            return stayDuration;
        }

        public long getForegroundTime() {
            return foregroundTime;
        }

        public void setStayDuration(long stayDuration) {
            this.stayDuration = stayDuration;
        }

        public void setForegroundTime(long foregroundTime) {
            this.foregroundTime = foregroundTime;
        }

    }

    /**
     * Subclasses override only the hooks they need. The defaults do nothing and never intercept a
     * finish.
     */
    public static abstract class ActivityCallback {
        public boolean interceptFinish(FastAppBaseActivity activity) {
            return false;
        }

        public void onCreate(FastAppBaseActivity activity, Bundle savedInstanceState) {
        }

        public void onDestroy(FastAppBaseActivity activity) {
        }
    }
}
