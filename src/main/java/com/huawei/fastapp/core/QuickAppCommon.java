/*
 * Holds process-wide quick app state in one shared instance. It tracks per-package foreground
 * time, driven by paired activity start and stop calls: the first start opens a timing stretch and
 * reports show, and the matching last stop adds the elapsed time to the total, saves it through
 * MMKV and reports hide. Package infos are held weakly, and the newest live one answers
 * getLatestPackageInfo. Listeners for activity create, destroy and finishing checks sit in lists,
 * and exit listeners fire when the activity stack empties. The config and exit-broadcast methods
 * do nothing, or return null or false, until init supplies the Application.
 */
package com.huawei.fastapp.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.utils.DateUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuickAppCommon {

    public static final String EXIT_BROADCAST_ACTION = "fast_app_exit_broadcast_action";

    public static final String EXTRA_PROCESS_NAME = "process_name";

    public static final String EXIT_PERMISSION_SUFFIX = ".permissions.EXIT_PERMISSION";

    /**
     * Built in the static block at the end of the class.
     */
    public static final QuickAppCommon INSTANCE;

    private static final String TAG = "QuickAppCommon";

    /**
     * Appended to the app's package name to form the permission that both registerExitReceiver and
     * sendExitBroadcast require.
     */
    private static final String exitPermissionSuffix = EXIT_PERMISSION_SUFFIX;

    /**
     * Each list below has its own lock, so work on one list does not block changes to another.
     * Callbacks run while that lock is held, so a listener must not add or remove entries of the
     * same list from inside its callback, because the list is iterated directly.
     */
    private static final Object packageInfoLock = new Object();

    private static final Object finishListenersLock = new Object();

    private static final Object destroyListenersLock = new Object();

    private static final Object createListenersLock = new Object();

    private static final Object exitListenersLock = new Object();

    private static final Object receiverLock = new Object();

    private AppLifecycleCallback lifecycleCallback;

    private boolean shortcutNeverRemind;

    private String textSizeAdjust = "none";

    private CommonConfigSqlite configDb;

    private Options options;

    private Object loaderInfo;

    /**
     * Keyed by Process.myPid(), so setProcessName and getProcessName only ever touch the calling
     * process's entry.
     */
    private final Map<Integer, String> processNames = new LinkedHashMap<>();

    /**
     * Ordered oldest to newest. addPackageInfo moves a re-added instance to the end, and
     * getLatestPackageInfo reads from the end.
     */
    private final List<WeakReference<PackageInfo>> packageInfoRefs = new ArrayList<>();

    private final List<AbstractFastAppActivity> finishListeners = new ArrayList<>();

    private final List<AbstractFastAppActivity> createListeners = new ArrayList<>();

    private final List<AbstractFastAppActivity> destroyListeners = new ArrayList<>();

    private final List<IAppExitListener> exitListeners = new ArrayList<>();

    /**
     * A package with no entry reads as disabled.
     */
    private final Map<String, Boolean> packageEnabled = new HashMap<>();

    /**
     * Count of started but not yet stopped activities per package. A missing entry or 0 means the
     * package is in the background.
     */
    private final Map<String, Integer> startingCounts = new HashMap<String, Integer>();

    /**
     * Per package, the start time of the current foreground stretch and the total of the stretches
     * already closed, in milliseconds.
     */
    private final Map<String, ForeGroundInfo> foregroundInfos = new HashMap<>();

    private BroadcastReceiver exitReceiver;
    private Application application;

    /**
     * duration is the package's whole accumulated foreground time. It is always written as
     * lastUseTime_<caller> in the shared "FastAppOpen" store. In the per-rpk store, the current
     * time is written as lastDeepUseTime_<caller> only when duration exceeds one minute. Example:
     * 90_000 with no earlier record writes now, while 30_000 writes nothing there.
     */
    private void updateUseTimeRecord(String rpk, long duration) {
        String source = StartInfo.INSTANCE.getCallerPackageName();
        FastLogUtils.d(TAG, "updateQuickAppUseTimeRecord, source: " + source);

        MMKV.mmkvWithID("FastAppOpen", MMKV.MULTI_PROCESS_MODE)
            .encode("lastUseTime_" + source, duration);

        MMKV mmkv = MMKV.mmkvWithID(rpk, MMKV.MULTI_PROCESS_MODE);
        // -1 means no deep use has been recorded yet, which the deepUseTime > 0 test below skips
        // over.
        long deepUseTime = mmkv.getLong("lastDeepUseTime_" + source, -1);
        long useTime = System.currentTimeMillis();
        if (duration > 60_000) {
            if (deepUseTime > 0) {
                Calendar lastCalendar = Calendar.getInstance();
                lastCalendar.setTimeInMillis(deepUseTime);
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTimeInMillis(useTime);
                // While the stored time and now fall inside the 3-day check, the older stored time
                // is kept, so the value only advances once the check fails.
                if (DateUtils.isWithinDays(lastCalendar, currentCalendar, 3)) {
                    return;
                }
            }
            mmkv.encode("lastDeepUseTime_" + source, useTime);
        }
    }

    /**
     * Exit is reported only for an existing, empty activity stack with no page replacement pending
     * and no recreation in progress, so those transient empty moments are not taken as an exit. If
     * no live package info remains, no listener is called.
     */
    private void notifyExitIfIdle() {
        AbstractCollection<?> stack = FastActivityManager.getInstance().getActivityStack();
        if (stack != null && stack.size() == 0 && !PageStatus.getInstance().hasReplacePage()
            && !PageStatus.getInstance().isRecreating()) {
            PackageInfo pkgInfo = getLatestPackageInfo();
            if (pkgInfo == null) {
                return;
            }
            synchronized (exitListenersLock) {
                for (IAppExitListener l : exitListeners) {
                    l.onExit(pkgInfo.getPackageName());
                }
            }
        }
    }

    /**
     * Adds now minus the stretch start to the stored total, then saves it. Example: total 5000
     * with the stretch started at 100000 and now 103000 gives 8000. The start stamp is not reset
     * here; the next startForegroundTiming does that. A package that never started timing is
     * ignored.
     */
    private void accumulateForegroundTime(String packageName) {
        ForeGroundInfo foregroundInfo = foregroundInfos.get(packageName);
        if (foregroundInfo == null) {
            return;
        }
        long useTime = foregroundInfo.getStayDuration() + System.currentTimeMillis() - foregroundInfo
            .getForegroundTime();
        foregroundInfo.setStayDuration(useTime);
        updateUseTimeRecord(packageName, useTime);
        FastLogUtils.d(TAG, packageName + " Foreground stay duration so far: " + useTime + "ms");
    }

    /**
     * Creates the entry on first use and restamps the start, keeping the stored total so repeated
     * visits add up.
     */
    private void startForegroundTiming(String packageName) {
        ForeGroundInfo foregroundInfo = foregroundInfos.get(packageName);
        if (foregroundInfo == null) {
            foregroundInfo = new ForeGroundInfo();
            foregroundInfos.put(packageName, foregroundInfo);
        }
        foregroundInfo.setForegroundTime(System.currentTimeMillis());
    }

    public void setLoaderInfo(Object loaderInfo) {
        this.loaderInfo = loaderInfo;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * Removes cleared references and any reference already holding this same instance (compared by
     * identity), then appends it so it becomes the newest. Null list entries are skipped, not
     * removed. Passing null only prunes.
     */
    public void addPackageInfo(PackageInfo pkgInfo) {
        synchronized (packageInfoLock) {
            for (Iterator<WeakReference<PackageInfo>> it = packageInfoRefs.iterator(); it.hasNext();) {
                WeakReference<PackageInfo> ref = it.next();
                if (ref == null) {
                    continue;
                }
                PackageInfo info = ref.get();
                if (info != null && pkgInfo != info) {
                    continue;
                }
                it.remove();
            }
            if (pkgInfo != null) {
                packageInfoRefs.add(new WeakReference<>(pkgInfo));
            }
        }
    }

    public void setShortcutNeverRemind(boolean shortcutNeverRemind) {
        this.shortcutNeverRemind = shortcutNeverRemind;
    }

    public void setTextSizeAdjust(String textSizeAdjust) {
        this.textSizeAdjust = textSizeAdjust;
    }

    public void setPackageEnabled(String packageName, boolean enabled) {
        packageEnabled.put(packageName, enabled);
    }

    public void removeCreateListener(AbstractFastAppActivity createListener) {
        synchronized (createListenersLock) {
            createListeners.remove(createListener);
        }
    }

    public void removeDestroyListener(AbstractFastAppActivity destroyListener) {
        synchronized (destroyListenersLock) {
            destroyListeners.remove(destroyListener);
        }
    }

    public Object getLoaderInfo() {
        return loaderInfo;
    }

    public Application getApplication() {
        return application;
    }

    public String getConfig(String key) {
        if (configDb != null) {
            return configDb.queryConfig(key);
        }
        return null;
    }

    public Options getOptions() {
        return options;
    }

    /**
     * Scans from newest to oldest and returns the first referent not yet collected. Returns null
     * when the list is empty or every reference has been cleared.
     */
    public PackageInfo getLatestPackageInfo() {
        synchronized (packageInfoLock) {
            for (int i = packageInfoRefs.size() - 1; i >= 0; i--) {
                WeakReference<PackageInfo> weakRef = packageInfoRefs.get(i);
                if (weakRef != null) {
                    PackageInfo pkgInfo = weakRef.get();
                    if (pkgInfo != null) {
                        return pkgInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * An empty name or no timing entry gives 0. In the background (count missing or 0) it returns
     * the stored total. In the foreground it adds the open stretch without saving it. Example:
     * total 8000 with a stretch started 2000 ms ago returns 10000.
     */
    public long getForegroundDuration(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return 0L;
        }
        ForeGroundInfo foregroundInfo = foregroundInfos.get(packageName);
        if (foregroundInfo == null) {
            return 0L;
        }
        Integer startedCount = startingCounts.get(packageName);
        if (startedCount == null || startedCount.intValue() == 0) {
            return foregroundInfo.getStayDuration();
        }
        return foregroundInfo.getStayDuration() + System.currentTimeMillis() - foregroundInfo.getForegroundTime();
    }

    public void removeFinishListener(AbstractFastAppActivity activity) {
        synchronized (finishListenersLock) {
            finishListeners.remove(activity);
        }
    }

    /**
     * Only acts when given the receiver currently held from registerExitReceiver. It clears the
     * field so repeated calls do nothing.
     */
    public void unregisterExitReceiver(BroadcastReceiver receiver) {
        Context ctx = application;
        synchronized (receiverLock) {
            if (ctx != null && exitReceiver != null && receiver == exitReceiver) {
                FastLogUtils.i(TAG, "unregisterReceiver");
                ctx.unregisterReceiver(exitReceiver);
                exitReceiver = null;
            }
        }
    }

    /**
     * Null when setProcessName has not been called in this process.
     */
    public String getProcessName() {
        return processNames.get(Process.myPid());
    }

    public String getPackageConfig(String packageName, String key) {
        if (configDb != null) {
            return configDb.queryPackageConfig(packageName, key);
        }
        return null;
    }

    public String getTextSizeAdjust() {
        return textSizeAdjust;
    }

    /**
     * Must run before the config, package-config and exit-broadcast methods do anything, since
     * they all need the application or the config database created here.
     */
    public void init(Application application) {
        this.application = application;
        InnerMessage.INSTANCE.registerReceiver(application);
        configDb = new CommonConfigSqlite(application);
    }

    public boolean isShortcutNeverRemind() {
        return shortcutNeverRemind;
    }

    public boolean isPackageEnabled(String packageName) {
        Boolean en = packageEnabled.get(packageName);
        // A missing entry is treated as false.
        return en != null ? en.booleanValue() : false;
    }

    /**
     * Calls the create listeners in the order they were added, holding createListenersLock.
     */
    void notifyActivityCreated(FastAppBaseActivity activity, Bundle savedInstanceState) {
        synchronized (createListenersLock) {
            for (AbstractFastAppActivity listener : createListeners) {
                listener.onCreate(activity, savedInstanceState);
            }
        }
    }

    /**
     * The destroy listeners run before the idle check, so they have all seen the destroy before
     * any exit listener is called.
     */
    public void notifyActivityDestroyed(Activity activity) {
        synchronized (destroyListenersLock) {
            for (AbstractFastAppActivity listener : destroyListeners) {
                listener.onDestroy(activity);
            }
        }
        notifyExitIfIdle();
    }

    /**
     * True as soon as any finish listener claims the activity; later listeners are not asked.
     */
    boolean isActivityFinishing(FastAppBaseActivity activity) {
        synchronized (finishListenersLock) {
            for (AbstractFastAppActivity listener : finishListeners) {
                if (listener.isFinishingFor(activity)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setProcessName(String processName) {
        processNames.put(Process.myPid(), processName);
    }

    public boolean setConfig(String key, String value) {
        if (configDb != null) {
            return configDb.insertConfig(key, value);
        }
        return false;
    }

    public boolean setPackageConfig(String packageName, String key, String value) {
        if (configDb != null) {
            return configDb.insertPackageConfig(packageName, key, value);
        }
        return false;
    }

    /**
     * The loader path only acts when the count is missing or 0: it starts timing, sets the count
     * to 1 and calls onAppStart, but does not increment an existing count or call onAppShow. The
     * normal path increments the count, and only the step to 1 starts timing, reports show and
     * calls onAppStart. Example: two activities starting give counts 1 then 2, with one show.
     */
    public void recordActivityStart(Activity activity, String packageName, boolean isFromLoader) {
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.w(TAG, "recordActivityStart, packageName is empty.");
            return;
        }
        if (isFromLoader) {
            if (startingCounts.get(packageName) == null || startingCounts.get(packageName) == 0) {
                startForegroundTiming(packageName);
                startingCounts.put(packageName, 1);
                if (lifecycleCallback != null) {
                    lifecycleCallback.onAppStart();
                }
            }
            return;
        }
        if (startingCounts.get(packageName) != null) {
            startingCounts.put(packageName, startingCounts.get(packageName) + 1);
        } else {
            startingCounts.put(packageName, 1);
        }
        if (startingCounts.get(packageName) == 1) {
            startForegroundTiming(packageName);
            FastBridgeManager.getInstance().onAppShow(activity, packageName);
            if (lifecycleCallback != null) {
                lifecycleCallback.onAppStart();
            }
        }
    }

    /**
     * Decrements the count, and when it reaches 0 it closes the timing stretch, reports hide and
     * calls onAppStop. A count already at 0 only logs, so the count never goes negative.
     */
    public void recordActivityStop(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.w(TAG, "recordActivityStop, packageName is empty.");
            return;
        }
        Integer startedCount = startingCounts.get(packageName);
        if (startedCount != null) {
            if (startedCount.intValue() == 0) {
                FastLogUtils.w(TAG, "recordActivityStop, current starting activity record is 0, but called stop.");
                return;
            }
            startingCounts.put(packageName, startingCounts.get(packageName) - 1);
            if (startingCounts.get(packageName) == 0) {
                accumulateForegroundTime(packageName);
                FastBridgeManager.getInstance().onAppHide(packageName);
                if (lifecycleCallback != null) {
                    lifecycleCallback.onAppStop();
                }
            }
        } else {
            // With no recorded start, hide and onAppStop are still reported. The time fold does
            // nothing unless a timing entry exists.
            accumulateForegroundTime(packageName);
            FastBridgeManager.getInstance().onAppHide(packageName);
            if (lifecycleCallback != null) {
                lifecycleCallback.onAppStop();
            }
            FastLogUtils.w(TAG, "recordActivityStop, current rpk not has starting activity.");
        }
    }

    /**
     * Only the exact string "false" from getRecreateOnFolding returns false. No package info or
     * any other value returns true.
     */
    public boolean isCurrentAppAllowed() {
        PackageInfo pkg = getLatestPackageInfo();
        if (pkg != null) {
            return !"false".equals(pkg.getRecreateOnFolding());
        } else {
            return true;
        }
    }

    /**
     * Duplicates are rejected by equals. The create, destroy and finish lists accept duplicates,
     * so an entry added twice there is called twice.
     */
    public void addExitListener(IAppExitListener lis) {
        synchronized (exitListenersLock) {
            if (!exitListeners.contains(lis)) {
                exitListeners.add(lis);
            }
        }
    }

    public void addCreateListener(AbstractFastAppActivity createListener) {
        synchronized (createListenersLock) {
            createListeners.add(createListener);
        }
    }

    public void addDestroyListener(AbstractFastAppActivity destroyListener) {
        synchronized (destroyListenersLock) {
            destroyListeners.add(destroyListener);
        }
    }

    /**
     * Keeps one exit receiver at a time by unregistering the previous one first. Nothing is
     * registered before init.
     */
    public void registerExitReceiver(BroadcastReceiver outerReceiver) {
        Context app = application;
        if (app != null) {
            synchronized (receiverLock) {
                if (exitReceiver != null) {
                    app.unregisterReceiver(exitReceiver);
                }
                exitReceiver = outerReceiver;
                FastLogUtils.i(TAG, "handleExitBroadcast");
                IntentFilter filter = new IntentFilter(EXIT_BROADCAST_ACTION);
                // Only broadcasts from senders holding the package-plus-suffix permission are
                // delivered. The null scheduler means onReceive runs on the main thread.
                app.registerReceiver(exitReceiver, filter, app.getPackageName() + exitPermissionSuffix, null);
            }
        }
    }

    public void addFinishListener(AbstractFastAppActivity finishListener) {
        synchronized (finishListenersLock) {
            finishListeners.add(finishListener);
        }
    }

    /**
     * Zeroes the total and moves the start time to now.
     */
    public void resetForegroundTime(String pkgName) {
        // Start counts are untouched. If the package is in the foreground, the next stop measures
        // from this reset moment. A package with no timing entry is ignored.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        FastLogUtils.d(TAG, "resetTime: " + pkgName);
        ForeGroundInfo foregroundInfo = foregroundInfos.get(pkgName);
        if (foregroundInfo == null) {
            return;
        }
        foregroundInfo.setForegroundTime(System.currentTimeMillis());
        foregroundInfo.setStayDuration(0L);
    }

    public void sendExitBroadcast(String processName) {
        Context app = application;
        if (app == null) {
            return;
        }
        synchronized (receiverLock) {
            Intent intent = new Intent(EXIT_BROADCAST_ACTION);
            // The process name lets each receiver decide whether the exit is meant for its own
            // process.
            intent.putExtra(EXTRA_PROCESS_NAME, processName);
            FastLogUtils.i(TAG, "sendExitBroadcast:" + processName);
            // Only receivers holding the same permission get this broadcast.
            app.sendBroadcast(intent, app.getPackageName() + exitPermissionSuffix);
        }
    }

    public void setLifecycleCallback(AppLifecycleCallback callback) {
        lifecycleCallback = callback;
    }

    static {
        // Static initializers run in text order, so the lock objects declared above already exist
        // when this instance is created.
        INSTANCE = new QuickAppCommon();
    }

    /**
     * onExit receives the package name of the newest live package info.
     */
    public interface IAppExitListener {
        void onExit(String str);
    }

    /**
     * onAppStart fires when a package's count first becomes 1 (or on the loader path); onAppStop
     * fires when the count returns to 0 or on an unmatched stop.
     */
    public interface AppLifecycleCallback {
        void onAppStart();

        void onAppStop();
    }

    // 前台计时 的信息收集体
    private static class ForeGroundInfo {
        /**
         * Start of the current foreground stretch; startForegroundTiming overwrites the
         * constructor's value.
         */
        private long foregroundTime;
        /**
         * Sum of closed stretches, in milliseconds.
         */
        private long stayDuration;

        public ForeGroundInfo() {
            foregroundTime = System.currentTimeMillis();
            stayDuration = 0L;
        }

        public void setForegroundTime(long foregroundTime) {
            this.foregroundTime = foregroundTime;
        }

        public long getForegroundTime() {
            return foregroundTime;
        }

        public long getStayDuration() {
            return stayDuration;
        }

        public void setStayDuration(long stayDuration) {
            this.stayDuration = stayDuration;
        }
    }

    /**
     * Default hooks do nothing or return false, so a subclass overrides only the ones it needs.
     * One object may be placed in the create, destroy and finish lists.
     */
    public static abstract class AbstractFastAppActivity {
        public boolean isFinishingFor(FastAppBaseActivity activity) {
            return false;
        }

        public void onCreate(FastAppBaseActivity activity, Bundle bundle) {}

        public void onDestroy(Activity activity) {}
    }
}
