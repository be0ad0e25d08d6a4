/*
 * Maps launcher process names to the loader activity and service classes that run in them, and
 * answers questions about running processes through ActivityManager. A static initializer fills
 * three process-to-class-name maps once, picking the set of activity names from
 * QAEnvironment.isApkLoader and DeviceUtils.isKidPad. getLoaderClass and getPageLoaderClass read
 * those maps, splice a half-screen or orientation tag into the name, and load the class by
 * reflection. The process queries fetch getRunningAppProcesses on each call and match names
 * exactly or by prefix; only the current process name and the main-process flag are cached in
 * static fields. deleteProcessTask stops the process's registered service, finishes its recent
 * tasks, and kills the process only when the task step reports success, while
 * checkAppRunningForeground answers asynchronously by polling on a Timer while the last recorded
 * lifecycle event is a pause.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.AppTask;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.app.base.interfac.AsyncCallBack;
import com.huawei.fastapp.app.management.helper.HalfScreenManager;
import com.huawei.fastapp.commons.constants.QuickAppConstants;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.core.QuickAppInfo;
import com.huawei.fastapp.screenfit.ScreenFitUtil;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.fastapp.helper.SafeIntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * process utils
 *
 */
public class ProcessUtils {
    private static final String TAG = "ProcessUtils";

    /**
     * Fully qualified loader activity names; they become values of rpkLoaderActivityByProcess and
     * end up in Class.forName, so each must name a real class or the lookup logs and yields null.
     */
    public static final String rpkLoaderActivity = "com.huawei.fastapp.app.processManager.RpkLoaderActivity";
    public static final String rpkLoaderActivity1 = "com.huawei.fastapp.app.processManager.RpkLoaderActivity1";
    public static final String rpkLoaderActivity2 = "com.huawei.fastapp.app.processManager.RpkLoaderActivity2";
    public static final String rpkLoaderActivity3 = "com.huawei.fastapp.app.processManager.RpkLoaderActivity3";
    public static final String rpkLoaderActivity4 = "com.huawei.fastapp.app.processManager.RpkLoaderActivity4";
    public static final String rpkLoaderActivity5 = "com.huawei.fastapp.app.processManager.RpkLoaderActivity5";
    public static final String rpkLoaderH5Activity = "com.huawei.fastapp.app.processManager.RpkLoaderH5Activity";
    /**
     * Page loader entry names end in a one-character slot index (or "H5"), and getPageLoaderClass
     * relies on that suffix shape when it inserts its tag before the last one or two characters.
     */
    public static final String pageLoaderActivityEntry0 = "com.huawei.fastapp.app.processManager.PageLoaderActivityEntry0";
    public static final String pageLoaderActivityEntry1 = "com.huawei.fastapp.app.processManager.PageLoaderActivityEntry1";
    public static final String pageLoaderActivityEntry2 = "com.huawei.fastapp.app.processManager.PageLoaderActivityEntry2";
    public static final String pageLoaderActivityEntry3 = "com.huawei.fastapp.app.processManager.PageLoaderActivityEntry3";
    public static final String pageLoaderActivityEntry4 = "com.huawei.fastapp.app.processManager.PageLoaderActivityEntry4";
    public static final String pageLoaderActivityEntry5 = "com.huawei.fastapp.app.processManager.PageLoaderActivityEntry5";
    public static final String pageLoaderActivityEntryH5 = "com.huawei.fastapp.app.processManager.PageLoaderActivityEntryH5";
    /**
     * The game entry has no trailing index and is always loaded under this exact name, with no tag
     * inserted.
     */
    public static final String gamePageLoaderActivityEntry = "com.huawei.fastapp.app.game.GamePageLoaderActivityEntry";

    /**
     * Default rpk loader names, used by the static block when the build is neither an apk loader
     * nor a kid pad.
     */
    public static final String rpkLoaderActivityEntry0 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntry0";
    public static final String rpkLoaderActivityEntry1 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntry1";
    public static final String rpkLoaderActivityEntry2 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntry2";
    public static final String rpkLoaderActivityEntry3 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntry3";
    public static final String rpkLoaderActivityEntry4 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntry4";
    public static final String rpkLoaderActivityEntry5 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntry5";
    public static final String rpkLoaderActivityEntryH5 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntryH5";

    /**
     * Replacement loader names chosen in getLoaderClass when QuickAppInfo.isFinClipApp reports the
     * package; the entry or plain set is picked by the same isApkLoader test as the main map.
     */
    public static final String finClipRpkLoaderActivityEntry0 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityEntryFinClip0";
    public static final String finClipRpkLoaderActivityEntry1 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityEntryFinClip1";
    public static final String finClipRpkLoaderActivityEntry2 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityEntryFinClip2";
    public static final String finClipRpkLoaderActivityEntry3 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityEntryFinClip3";
    public static final String finClipRpkLoaderActivityEntry4 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityEntryFinClip4";
    public static final String finClipRpkLoaderActivityEntry5 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityEntryFinClip5";
    public static final String finClipRpkLoaderActivity0 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityFinClip0";
    public static final String finClipRpkLoaderActivity1 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityFinClip1";
    public static final String finClipRpkLoaderActivity2 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityFinClip2";
    public static final String finClipRpkLoaderActivity3 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityFinClip3";
    public static final String finClipRpkLoaderActivity4 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityFinClip4";
    public static final String finClipRpkLoaderActivity5 = "com.huawei.fastapp.app.finclip.process.RpkLoaderActivityFinClip5";

    public static final String gameLoaderActivity = "com.huawei.fastapp.app.game.GameLoaderActivity";
    /**
     * Built from the host package name at class load and used as a process name: a key of the page
     * loader map, a special case in getLoaderClass and getProcessInfos, and an extra target of
     * deleteAllProcessTasks.
     */
    public static final String gameLauncherActivity = HostUtil.getHostPackageName() + ".app.launcher.game";

    /**
     * Process-name keys shared by the maps: six numbered launcher processes plus h5Key; since they
     * are computed from HostUtil at class load, the host package name must already be available
     * then.
     */
    public static final String launcher0Key = HostUtil.getHostPackageName() + ".app.launcher0";
    public static final String launcher1Key = HostUtil.getHostPackageName() + ".app.launcher1";
    public static final String launcher2Key = HostUtil.getHostPackageName() + ".app.launcher2";
    public static final String launcher3Key = HostUtil.getHostPackageName() + ".app.launcher3";
    public static final String launcher4Key = HostUtil.getHostPackageName() + ".app.launcher4";
    public static final String launcher5Key = HostUtil.getHostPackageName() + ".app.launcher5";
    public static final String h5Key = HostUtil.getHostPackageName() + ".app.h5";
    /**
     * Port variants used as rpk loader names only when the static block detects a kid pad.
     */
    public static final String loaderActivityEntryPort0 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntryPort0";
    public static final String loaderActivityEntryPort1 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntryPort1";
    public static final String loaderActivityEntryPort2 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntryPort2";
    public static final String loaderActivityEntryPort3 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntryPort3";
    public static final String loaderActivityEntryPort4 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntryPort4";
    public static final String loaderActivityEntryPort5 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntryPort5";
    public static final String loaderActivityEntryPortH5 = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntryPortH5";
    /**
     * Intent extra read from a task's base intent; when present it names the process directly and
     * the reverse lookup by activity class is skipped.
     */
    private static final String rpkActivityProcessKey = "rpk_activity_process";
    /**
     * isPwaPackage needs both this prefix and an exact total length of pwaPackageNameLength; a
     * prefixed name of any other length is rejected.
     */
    private static final String pwaPackagePrefix = "com.huawei.fastapp.app.pwa.";
    private static final int pwaPackageNameLength = 43;

    // cache the process name after init.
    private static String cachedProcessName;
    /**
     * Boxed so that null means not yet computed; isMainProcess fills it on first call and returns
     * that first answer for the rest of the process's life.
     */
    private static Boolean cachedIsMainProcess;

    /**
     * Process name to rpk loader activity name; also searched in reverse by
     * getProcessNameByActivity, and its key set drives deleteAllProcessTasks and
     * finishProcessTasks.
     */
    private static HashMap<String, String> rpkLoaderActivityByProcess = new HashMap<>();
    /**
     * Page loader entry names; unlike the rpk map this one also has a key for the game launcher
     * process.
     */
    private static HashMap<String, String> pageLoaderActivityByProcess = new HashMap<>();
    /**
     * Holds only the six numbered launcher keys, so a lookup with h5Key or the game process
     * returns null.
     */
    private static HashMap<String, String> finClipLoaderActivityByProcess = new HashMap<>();
    /**
     * Suffix tested by isH5GeneratedPackage with endsWith.
     */
    public static final String h5GeneratedSuffix = ".h5.generated";

    /**
     * Appended to the host package name to form launcherAscfProcess; both ascf checks use
     * startsWith, so longer names that begin with it also match.
     */
    public static final String ascfProcessSuffix = ":ascf";
    public static final String launcherAscfProcess = HostUtil.getHostPackageName() + ascfProcessSuffix;

    /**
     * Replaces the whole map instead of merging into it; until this is called the map is empty,
     * getServiceClass returns null and stopProcessService stops nothing.
     */
    public static void setServiceClassByProcess(HashMap<String, Class> serviceClassByProcess) {
        ProcessUtils.serviceClassByProcess = serviceClassByProcess;
    }

    private static HashMap<String, Class> serviceClassByProcess = new HashMap<>();

    public static final int preloadProcessType = 2;
    public static final int processSlotCount = 6;

    /**
     * Appended to a target package name in sendAppCloseBroadcast to form the broadcast action.
     */
    public static final String actionHalfScreenAppClose = "action_half_screen_app_close";
    /**
     * Poll period of the foreground timer; with the default of four checks the first tick runs at
     * 0 ms and the answer comes on the fifth tick, about 1600 ms after the call.
     */
    private static final int timerPeriodMs = 400;
    private static final int foregroundCheckIntervalMs = 800;
    /**
     * Number of poll ticks allowed while paused when WhitelistUtilProxy supplies no whitelist
     * util.
     */
    private static final int defaultBackCheckTime = 4;

    /**
     * The action is packageName + actionHalfScreenAppClose, so only receivers for that package
     * match, and only those holding the host's EXIT_PERMISSION get it; the flag rides in the
     * isLaunchingHalfApp extra.
     */
    public static void sendAppCloseBroadcast(Context context, String packageName, boolean isLaunchingHalfApp) {
        FastLogUtils.d(TAG, "app close broadcast is sent");
        Intent intent = new Intent(packageName + actionHalfScreenAppClose);
        intent.putExtra("isLaunchingHalfApp", isLaunchingHalfApp);
        context.sendBroadcast(intent, context.getPackageName() + ".permissions.EXIT_PERMISSION");
    }

    static {
        // Picks the loader names once at class load: apk-loader builds use the plain activities,
        // kid pads the Port entries, everything else the Entry aliases; each branch maps the same
        // seven process keys.
        if (QAEnvironment.isApkLoader()) {
            rpkLoaderActivityByProcess.put(launcher0Key, rpkLoaderActivity);
            rpkLoaderActivityByProcess.put(h5Key, rpkLoaderH5Activity);
            rpkLoaderActivityByProcess.put(launcher1Key, rpkLoaderActivity1);
            rpkLoaderActivityByProcess.put(launcher2Key, rpkLoaderActivity2);
            rpkLoaderActivityByProcess.put(launcher3Key, rpkLoaderActivity3);
            rpkLoaderActivityByProcess.put(launcher4Key, rpkLoaderActivity4);
            rpkLoaderActivityByProcess.put(launcher5Key, rpkLoaderActivity5);
        } else if (DeviceUtils.isKidPad()) {
            FastLogUtils.d(TAG, "kid pad");
            rpkLoaderActivityByProcess.put(launcher0Key, loaderActivityEntryPort0);
            rpkLoaderActivityByProcess.put(h5Key, loaderActivityEntryPortH5);
            rpkLoaderActivityByProcess.put(launcher1Key, loaderActivityEntryPort1);
            rpkLoaderActivityByProcess.put(launcher2Key, loaderActivityEntryPort2);
            rpkLoaderActivityByProcess.put(launcher3Key, loaderActivityEntryPort3);
            rpkLoaderActivityByProcess.put(launcher4Key, loaderActivityEntryPort4);
            rpkLoaderActivityByProcess.put(launcher5Key, loaderActivityEntryPort5);
        } else {
            FastLogUtils.d(TAG, "fastapp");
            rpkLoaderActivityByProcess.put(launcher0Key, rpkLoaderActivityEntry0);
            rpkLoaderActivityByProcess.put(h5Key, rpkLoaderActivityEntryH5);
            rpkLoaderActivityByProcess.put(launcher1Key, rpkLoaderActivityEntry1);
            rpkLoaderActivityByProcess.put(launcher2Key, rpkLoaderActivityEntry2);
            rpkLoaderActivityByProcess.put(launcher3Key, rpkLoaderActivityEntry3);
            rpkLoaderActivityByProcess.put(launcher4Key, rpkLoaderActivityEntry4);
            rpkLoaderActivityByProcess.put(launcher5Key, rpkLoaderActivityEntry5);
        }

        // The replacement set follows the same isApkLoader choice but has no kid-pad or h5
        // variant.
        if (QAEnvironment.isApkLoader()) {
            finClipLoaderActivityByProcess.put(launcher0Key, finClipRpkLoaderActivity0);
            finClipLoaderActivityByProcess.put(launcher1Key, finClipRpkLoaderActivity1);
            finClipLoaderActivityByProcess.put(launcher2Key, finClipRpkLoaderActivity2);
            finClipLoaderActivityByProcess.put(launcher3Key, finClipRpkLoaderActivity3);
            finClipLoaderActivityByProcess.put(launcher4Key, finClipRpkLoaderActivity4);
            finClipLoaderActivityByProcess.put(launcher5Key, finClipRpkLoaderActivity5);
        } else {
            finClipLoaderActivityByProcess.put(launcher0Key, finClipRpkLoaderActivityEntry0);
            finClipLoaderActivityByProcess.put(launcher1Key, finClipRpkLoaderActivityEntry1);
            finClipLoaderActivityByProcess.put(launcher2Key, finClipRpkLoaderActivityEntry2);
            finClipLoaderActivityByProcess.put(launcher3Key, finClipRpkLoaderActivityEntry3);
            finClipLoaderActivityByProcess.put(launcher4Key, finClipRpkLoaderActivityEntry4);
            finClipLoaderActivityByProcess.put(launcher5Key, finClipRpkLoaderActivityEntry5);
        }
        
        // Page loader names are the same in every build, plus the game launcher process mapped to
        // the game entry.
        pageLoaderActivityByProcess.put(launcher0Key, pageLoaderActivityEntry0);
        pageLoaderActivityByProcess.put(launcher1Key, pageLoaderActivityEntry1);
        pageLoaderActivityByProcess.put(launcher2Key, pageLoaderActivityEntry2);
        pageLoaderActivityByProcess.put(launcher3Key, pageLoaderActivityEntry3);
        pageLoaderActivityByProcess.put(launcher4Key, pageLoaderActivityEntry4);
        pageLoaderActivityByProcess.put(launcher5Key, pageLoaderActivityEntry5);
        pageLoaderActivityByProcess.put(h5Key, pageLoaderActivityEntryH5);
        pageLoaderActivityByProcess.put(gameLauncherActivity, gamePageLoaderActivityEntry);
    }

    /**
     * Looks up the service class registered for this process and stops it with an explicit intent;
     * an unregistered process is skipped without error.
     */
    private static void stopProcessService(Context context, String processName) {
        Class serviceClass = getServiceClass(processName);
        if (serviceClass != null) {
            Intent intent = new Intent(context, serviceClass);
            context.stopService(intent);
        }
    }

    /**
     * get service class by process name
     *
     * @param processName process name
     * @return service class
     */
    public static Class getServiceClass(String processName) {
        // Empty names and names without a registered service both give null, so callers cannot
        // tell the two apart.
        if (TextUtils.isEmpty(processName)) {
            return null;
        }

        if (serviceClassByProcess.containsKey(processName)) {
            return serviceClassByProcess.get(processName);
        }
        return null;
    }

    /**
     * Launcher processes that also appear among the app's recent tasks; see getProcessInfos for
     * the filtering.
     */
    public static List<RunningAppProcessInfo> getRealRunningProcesses(Context context) {
        return getProcessInfos(context, false);
    }

    /**
     * Null for an empty name or a process without an rpk loader entry.
     */
    public static String getRpkLoaderActivity(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return null;
        }
        return rpkLoaderActivityByProcess.get(processName);
    }

    /**
     * get the current process name
     *
     * @param context context
     * @return process name
     */
    public static String getCurrentProcessName(Context context) {
        // An empty cached name counts as not cached, so a failed pre-P lookup, which yields "", is
        // retried on the next call.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // API 28 and later read the name directly; older releases scan the running processes for
        // this pid via getProcessNameByPid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cachedProcessName = Application.getProcessName();
        } else {
            cachedProcessName = getProcessNameByPid(context, Process.myPid());
        }
        return cachedProcessName;
    }

    /**
     * Every running process whose name starts with APP_LAUNCHER, with no task-based filtering.
     */
    public static List<RunningAppProcessInfo> getPreloadProcesses(Context context) {
        return getProcessInfos(context, true);
    }

    /**
     * get page loader activity class by process name
     *
     * @param processName process name
     * @param orientation screen orientation
     * @return Activity class
     */
    public static Class getPageLoaderClass(String processName, String orientation) {
        Class loaderClass = null;
        // Only processes in the page loader map get a class; anything else returns null before any
        // tag is worked out.
        if (TextUtils.isEmpty(processName) || !pageLoaderActivityByProcess.containsKey(processName)) {
            return loaderClass;
        }

        String splitTag = "";

        // A half-screen top package takes priority: Half is chosen even when an orientation is
        // given, and Port or Land only apply otherwise.
        AppLifecycleManager quickAppCommon = AppLifecycleManager.instance;
        if (quickAppCommon.getTopPackageInfo() != null
            && HalfScreenManager.isSamePackage(quickAppCommon.getTopPackageInfo().getPackageName())) {
            splitTag = "Half";
        } else if ("portrait".equals(orientation) && !ScreenFitUtil.shouldFitPortrait(orientation)) {
            splitTag = "Port";
        } else if ("landscape".equals(orientation)) {
            splitTag = "Land";
        }

        // The host can turn tags off, and then every process loads its untagged entry class.
        if (HostUtil.isPageLoaderTagDisabled()) {
            splitTag = "";
        }

        // Example: launcher2Key maps to PageLoaderActivityEntry2, and a landscape request turns it
        // into PageLoaderActivityEntryLand2.
        String entryName = pageLoaderActivityByProcess.get(processName);
        // insert the split tag before the trailing index
        String className = entryName.substring(0, entryName.length() - 1) + splitTag
            + entryName.substring(entryName.length() - 1);
        // The H5 entry ends in two characters, so the tag goes before "H5": with Port,
        // PageLoaderActivityEntryH5 becomes PageLoaderActivityEntryPortH5.
        if (pageLoaderActivityEntryH5.equals(entryName)) {
            className = entryName.substring(0, entryName.length() - 2) + splitTag
                + entryName.substring(entryName.length() - 2);
        }
        // The game entry discards whatever tag was spliced in above.
        if (gamePageLoaderActivityEntry.equals(entryName)) {
            className = gamePageLoaderActivityEntry;
        }
        // A tag with no matching class is logged and yields null rather than falling back to the
        // untagged name.
        try {
            loaderClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            FastLogUtils.e(TAG, "not found page act class!" + processName);
        }
        return loaderClass;
    }

    /**
     * get process Pid by process processName
     *
     * @param context Context
     * @param processName  String
     * @return int process Pid
     */
    public static int getProcessPid(Context context, String processName) {
        // Returns -1 for an empty name, a null context, a missing ActivityManager, a null process
        // list or no match; killProcessByPid refuses such values.
        if (TextUtils.isEmpty(processName)) {
            FastLogUtils.w(TAG, "process name is empty");
            return -1;
        }
        if (context == null) {
            FastLogUtils.w(TAG, "mApplicationContext is null");
            return -1;
        }

        ActivityManager activityManager = CommonUtils.checkedCast(context.getSystemService(
            Context.ACTIVITY_SERVICE), ActivityManager.class, true);
        if (activityManager == null) {
            FastLogUtils.w(TAG, "activityManager is null");
            return -1;
        }

        List<RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (null == runningAppProcesses) {
            FastLogUtils.w(TAG, "runningAppProcesses list is null");
            return -1;
        }

        // The first process whose name matches exactly wins.
        for (RunningAppProcessInfo process : runningAppProcesses) {
            if (process.processName.equals(processName)) {
                FastLogUtils.d(TAG, "getPid(): " + process.processName + "," + process.pid);
                return process.pid;
            }
        }

        return -1;
    }

    /**
     * 根据Activity名获取进程名
     *
     * @param activityName Activity名
     * @return 进程名
     */
    public static String getProcessNameByActivity(String activityName) {
        // Linear reverse search over the rpk map only, so page loader or game activity names
        // resolve to null.
        if (TextUtils.isEmpty(activityName)) {
            return null;
        }
        for (Map.Entry<String, String> entry : rpkLoaderActivityByProcess.entrySet()) {
            if (activityName.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static Class getLoaderClass(String processName, String packageName) {
        if (TextUtils.isEmpty(processName)) {
            return null;
        }
        // The game launcher process always gets the fixed game loader activity, whatever the
        // package or half-screen state.
        if (gameLauncherActivity.equals(processName)) {
            try {
                return Class.forName(gameLoaderActivity);
            } catch (ClassNotFoundException e) {
                FastLogUtils.e(TAG, "not found loader act class!" + processName);
                return null;
            }
        }

        // Any other process must have an rpk loader entry, otherwise there is no class.
        if (!rpkLoaderActivityByProcess.containsKey(processName)) {
            return null;
        }

        FastLogUtils.d(TAG, "RpkLoader process:" + processName + ", pkgName:" + packageName);

        String className = rpkLoaderActivityByProcess.get(processName);

        // Times only the isFinClipApp call and logs the cost.
        long currentTime = System.currentTimeMillis();
        boolean isFinClipPackage = QuickAppInfo.getInstance().isFinClipApp(packageName);
        FastLogUtils.d(TAG, "judge finclip type cost: " + (System.currentTimeMillis() - currentTime));

        Class loaderClass = null;
        try {
            // Example: with HalfScreenManager.isPassed(), launcher3Key's RpkLoaderActivityEntry3
            // becomes RpkLoaderActivityEntryHalf3; the h5 process never gets the tag.
            if (!h5Key.equals(processName)
                && HalfScreenManager.isPassed()) {
                // insert 'Half' before the trailing index
                className = className.substring(0, className.length() - 1) + "Half"
                    + className.substring(className.length() - 1);
            } else {
                FastLogUtils.iF(TAG, "default case.");
            }
            // Runs after the Half insertion, so for these packages the whole name, tag included,
            // is replaced by the entry from the replacement map.
            if (isFinClipPackage) {
                className = finClipLoaderActivityByProcess.get(processName);
            }
            loaderClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            FastLogUtils.e(TAG, "not found loader act class!" + processName);
        }
        return loaderClass;
    }

    /**
     * 获取最近任务对应的进程名列表
     *
     * @param tasks 任务列表
     * @return 最近任务对应的进程名列表
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static List<String> getProcessNamesFromTasks(@NonNull List<ActivityManager.AppTask> tasks) {
        // Gives one process name per recent task that can be identified, so several tasks of one
        // process can add duplicates; tasks that cannot be identified are skipped.
        String processName;
        String activityName;
        ComponentName component;
        List<String> processNames = new ArrayList<>();
        for (ActivityManager.AppTask task : tasks) {
            // Tasks without a base intent carry neither the extra nor a component, so they are
            // skipped.
            Intent intent = task.getTaskInfo().baseIntent;
            if (intent == null) {
                continue;
            }
            processName = SafeIntentUtils.safeGetStringExtra(intent, rpkActivityProcessKey);
            activityName = null;
            // Fallback: the task's base component class is mapped back to a process through the
            // rpk loader map.
            if (processName == null) {
                component = intent.getComponent();
                if (component != null) {
                    activityName = component.getClassName();
                }
                if (activityName != null) {
                    processName = getProcessNameByActivity(activityName);
                }
            }
            if (processName != null) {
                processNames.add(processName);
            }
        }
        return processNames;
    }

    /**
     * Never returns null: every failure path gives an empty list. forPreload selects plain prefix
     * filtering, otherwise results are also filtered by recent tasks.
     */
    private static List<RunningAppProcessInfo> getProcessInfos(Context context, boolean forPreload) {
        List<RunningAppProcessInfo> processInfos = new ArrayList<>();
        if (context == null) {
            FastLogUtils.wF(TAG, "getProcessInfo() context is null.");
            return processInfos;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            FastLogUtils.wF(TAG, "getProcessInfo() activityManager is null.");
            return processInfos;
        }

        List<RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null) {
            return processInfos;
        }

        // Preload mode keeps every process with the launcher prefix, with or without a task.
        if (forPreload) {
            for (RunningAppProcessInfo processInfo : appProcessInfos) {
                if (processInfo.processName.startsWith(QuickAppConstants.APP_LAUNCHER)) {
                    processInfos.add(processInfo);
                }
            }
        } else {
            // A null task list ends the call with an empty result, unlike an empty list, which
            // disables filtering below.
            List<AppTask> tasks = activityManager.getAppTasks();
            if (tasks == null) {
                return processInfos;
            }
            List<String> realRunningProcessNames;
            // Any exception while reading tasks is logged and treated as no task names, which
            // means no filtering.
            try {
                realRunningProcessNames = getProcessNamesFromTasks(tasks);
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "initRealRunningProcessName failed.");
                realRunningProcessNames = new LinkedList<>();
            }

            for (RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                if (appProcessInfo.processName.startsWith(QuickAppConstants.APP_LAUNCHER)) {
                    // With no task names every launcher process is kept; otherwise only those
                    // named by a task, plus the game launcher process, which is kept without a
                    // task.
                    if (realRunningProcessNames.isEmpty()) {
                        processInfos.add(appProcessInfo);
                    } else {
                        if (realRunningProcessNames.contains(appProcessInfo.processName)) {
                            processInfos.add(appProcessInfo);
                        } else if (gameLauncherActivity.equals(appProcessInfo.processName)) {
                            processInfos.add(appProcessInfo);
                        }
                    }
                }
            }
        }
        return processInfos;
    }

    /**
     * get process name by pid
     *
     * @param context Context
     * @param pid     process
     * @return process name
     */
    public static String getProcessNameByPid(Context context, int pid) {
        // Returns "" rather than null on every failure, which getCurrentProcessName then treats as
        // not cached.
        if (context == null) {
            return "";
        }

        ActivityManager manager = CommonUtils.checkedCast(context.
            getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class, true);
        if (manager != null) {
            List<RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (RunningAppProcessInfo processInfo : processes) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Check whether the app is running in foreground and report the result to the callback.
     *
     * @param asyncFunction
     *            asynccallback
     * @param context
     *            the app context
     */
    public static void checkAppRunningForeground(@NonNull final AsyncCallBack<Boolean> asyncFunction, Context context) {
        // Checks run in order: not foreground gives false; no pause ever recorded gives true; a
        // switch to background gives false; a resume or stop newer than the last pause re-checks
        // the process; otherwise a timer polls.
        final String processName = getCurrentProcessName(context);

        if (context == null || processName == null) {
            FastLogUtils.eF(TAG, "isAppRunningForeground processName | context null.");
            asyncFunction.onResult(false);
            return;
        }
        // A process that is not in the foreground ends the check at once, whatever the pause
        // state.
        if (!isProcessRunningForeground(context, processName)) {
            FastLogUtils.d(TAG, "run in background.");
            asyncFunction.onResult(false);
            return;
        }
        // Without a recorded pause the foreground process is enough to answer true.
        if (!QuickAppInfo.getInstance().isExecPause()) {
            FastLogUtils.d(TAG, "pause never not run.");
            asyncFunction.onResult(true);
            return;
        }
        // An explicit switch to background answers false even though the process still reports
        // foreground.
        if (QuickAppInfo.getInstance().isToBackground()) {
            FastLogUtils.iF(TAG, "swith to background");
            asyncFunction.onResult(false);
            return;
        }

        final Context finalContext = context;
        // 最新状态为resume或stop的情况下直接通过进程判断。
        if (QuickAppInfo.getInstance().getLastResumeOrStopTime() > QuickAppInfo.getInstance().getLastPauseTime()) {
            FastLogUtils.d(TAG, "resume or stop interval");
            asyncFunction.onResult(isProcessRunningForeground(finalContext, processName));
            return;
        }
        FastLogUtils.iF(TAG, "onpause in interval:" + (SystemClock.elapsedRealtime()
            - QuickAppInfo.getInstance().getLastPauseTime()));

        // The number of polls comes from the whitelist util when it exists, otherwise
        // defaultBackCheckTime.
        final IFastAppWhiteList iFastAppWhiteList = WhitelistUtilProxy.getWhitelistUtil();
        int backCheckTime = defaultBackCheckTime;
        if (iFastAppWhiteList != null) {
            backCheckTime = iFastAppWhiteList.getBackCheckTime();
            FastLogUtils.iF(TAG, "check time:" + backCheckTime);
        }
        // 定时重复检查，直到超过检查次数或状态不再是pause
        final int[] counter = {0};
        // An array so the anonymous TimerTask can increment the count.
        final int checkTime = backCheckTime;
        // A new Timer per call runs on its own thread, so the callback is invoked on that thread
        // and not on the caller's.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Keeps waiting while the count is within checkTime and no resume or stop is newer
                // than the last pause; with 4 checks, ticks 1 to 4 return early and tick 5 answers
                // unless state changes sooner.
                if (++counter[0] <= checkTime
                        && QuickAppInfo.getInstance().getLastResumeOrStopTime() <= QuickAppInfo.getInstance()
                        .getLastPauseTime()) {
                    FastLogUtils.iF(TAG, "timer check back count:" + counter[0]);
                    return;
                }
                boolean result = isProcessRunningForeground(finalContext, processName);
                FastLogUtils.iF(TAG, "timer check back again:" + result + ", count:" + counter[0]);
                asyncFunction.onResult(result);
                // Cancelling after the single answer stops further ticks, so the callback gets one
                // result per timed check.
                timer.cancel();
            }
        }, 0, timerPeriodMs);

    }

    public static void isInstanceRunningForeground(QASDKInstance instance,
                                                   @NotNull final AsyncCallBack<Boolean> callBack) {
        // A null instance answers false at once; otherwise the instance's context goes through the
        // full foreground check, timer included.
        if (instance == null) {
            FastLogUtils.eF(TAG, "isAppRunningForeground instance null.");
            callBack.onResult(false);
            return;
        }
        FastLogUtils.d(TAG,"instance\uff1a"+instance.getInstanceId());

        checkAppRunningForeground(callBack, instance.getContext());
    }

    /**
     * is app running foreground
     *
     * @param context context
     * @return true - foreground, false - background
     */
    public static boolean isAppRunningForeground2(Context context) {
        // Synchronous check of the current process only, without the pause and timer logic of
        // checkAppRunningForeground.
        if (context == null) {
            return false;
        }
        String processName = getCurrentProcessName(context);
        return isProcessRunningForeground(context, processName);
    }

    /**
     * to check if a process run in foreground
     *
     * @param context     Context
     * @param processName String
     * @return boolean value is running in foreground
     */
    public static boolean isProcessRunningForeground(Context context, String processName) {
        FastLogUtils.d(TAG, Process.myPid() + "isAppRunningForeground()," +
            "processName=" + processName);
        // An empty process name and a null context both answer false.
        if (context == null || TextUtils.isEmpty(processName)) {
            FastLogUtils.e(TAG, "context is null");
            return false;
        }
        ActivityManager activityManager = CommonUtils.checkedCast(context
            .getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class, true);
        if (activityManager == null) {
            FastLogUtils.e(TAG, "activityManager is null");
            return false;
        }

        List<RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null || appProcessInfos.isEmpty()) {
            FastLogUtils.e(TAG, "appProcessInfos is null");
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            FastLogUtils.d(TAG, Process.myPid() + "isAppRunningForeground()," +
                "processName=" + appProcess.processName + ",importance=" + appProcess.importance);

            if (appProcess.processName.equals(processName)) {
                // Only IMPORTANCE_FOREGROUND counts; any other importance lets the loop go on and
                // end with false.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // The h5 process is also required to own the top task: the context must be an
                    // Activity whose task id equals that of the first running task; a non-Activity
                    // context never answers true here.
                    if (h5Key.equals(processName)) {
                        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                        if (tasks == null || tasks.isEmpty()) {
                            return false;
                        }
                        ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
                        int taskId = taskInfo.id;
                        final Activity activity = CommonUtils.checkedCast(context, Activity.class, true);
                        if (activity != null) {
                            if (activity.getTaskId() == taskId) {
                                FastLogUtils.e(TAG, "H5 Process isAppRunningForeground = true");
                                return true;
                            } else {
                                FastLogUtils.e(TAG, "H5 Process isAppRunningForeground = false");
                            }
                        }
                    } else {
                        FastLogUtils.d(TAG, Process.myPid() + "isAppRunningForeground()," + "true");
                        return true;
                    }
                } else {
                    FastLogUtils.d(TAG, "Other cases.");
                }
            }
        }
        FastLogUtils.d(TAG, Process.myPid() + "isAppRunningForeground()," + "false");
        return false;
    }

    public static boolean isLauncherAscfProcess(Context context) {
        // Prefix test against launcherAscfProcess on the current process name.
        return getCurrentProcessName(context).startsWith(launcherAscfProcess);
    }

    public static boolean isAscfProcessName(String processName) {
        // Empty names are never ascf processes; otherwise a prefix test.
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.startsWith(launcherAscfProcess);
    }

    public static boolean isEngineOrLoaderForeground(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        FastLogUtils.d(TAG, "isEngineOrLoaderForeground:" + packageName);
        // Apk-loader builds check a fixed process name instead of the context's own package.
        if (QAEnvironment.isApkLoader()) {
            packageName = "com.huawei.fastapp.dev";
        }
        return isProcessRunningForeground(context, packageName);
    }

    /**
     * to check if process run in foreground
     *
     * @param context Context
     * @return boolean value is running in foreground
     */
    public static boolean isPackageProcessForeground(Context context) {
        // Any foreground process whose name starts with this package counts, so a foreground
        // sub-process such as package:name also makes this true.
        if (context == null || context.getSystemService(Context.ACTIVITY_SERVICE) == null) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList == null) {
            return false;
        }
        String packageName = context.getPackageName();

        for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.startsWith(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isH5GeneratedPackage(String packageName) {
        // False for empty names; otherwise only the suffix is tested.
        return !TextUtils.isEmpty(packageName) && packageName.endsWith(h5GeneratedSuffix);
    }

    /**
     * 是否为宿主自身的包
     *
     * @param packageName 包名
     * @return 包名与宿主包名相同时返回true
     */
    public static boolean isHostPackage(String packageName) {
        // Exact, case-sensitive comparison with the host package name.
        return !TextUtils.isEmpty(packageName) && packageName.equals(HostUtil.getHostPackageName());
    }

    /**
     * 是否为快游戏：以最近加载的包信息判断，包名相同且类型为"fastgame"
     *
     * @param packageName 包名
     * @return 是快游戏返回true
     */
    public static boolean isQuickGame(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Judged only from the current top package info, so a package that is not on top gives
        // false even if it is a game.
        com.huawei.fastapp.core.AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        return packageInfo != null && packageName.equals(packageInfo.getPackageName())
            && "fastgame".equals(packageInfo.getAppType());
    }

    /**
     * 是否为应用进程
     *
     * @param processName 进程名
     * @return 如果是应用进程，则返回true, 否则返回false
     */

    public static boolean isFastAppProcessName(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        // Empty names are never launcher processes; otherwise a prefix test with APP_LAUNCHER.
        return processName.startsWith(QuickAppConstants.APP_LAUNCHER);
    }

    public static boolean isMainProcess(Context context) {
        if (cachedIsMainProcess == null) {
            // The main process is the one whose name equals the package name; the first context
            // passed in decides the cached answer.
            cachedIsMainProcess = context.getPackageName().equals(getCurrentProcessName(context));
        }
        return cachedIsMainProcess;
    }

    public static boolean isPwaPackage(String packageName) {
        // Empty names fail; a name needs both the prefix and exactly pwaPackageNameLength
        // characters.
        return !TextUtils.isEmpty(packageName) && packageName.startsWith(pwaPackagePrefix)
            && packageName.length() == pwaPackageNameLength;
    }

    /**
     * to check if process Live
     *
     * @param context  Context
     * @param processName String
     * @return boolean value is process alive
     */
    public static boolean isProcessAlive2(Context context, String processName) {
        // Alive means listed among running processes with an exact name, whatever its importance.
        if (context == null || TextUtils.isEmpty(processName)) {
            FastLogUtils.e(TAG, "context is null");
            return false;
        }

        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activityManager;
        if (service instanceof ActivityManager) {
            activityManager = (ActivityManager) service;
        } else {
            activityManager = null;
        }
        if (activityManager == null) {
            FastLogUtils.e(TAG, "activityManager1 is null");
            return false;
        }

        List<RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null || appProcessInfos.isEmpty()) {
            FastLogUtils.e(TAG, "appProcessInfos is null");
            return false;
        }

        for (RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.processName.equals(processName)) {
                return true;
            }
        }

        FastLogUtils.d(TAG, Process.myPid() + "isProcessAlive()," + "false");
        return false;
    }

    /**
     * 是否为HBS service进程
     *
     * @param processName 进程名
     * @return 如果是service进程，则返回true, 否则返回false
     */

    public static boolean isHbsFrameworkProcess(String processName) {
        // Case-insensitive exact comparison with one fixed service process name.
        return processName.equalsIgnoreCase("com.huawei.fastapp.hbs2.framework.service");
    }

    /**
     * delete a rpk process
     */
    public static void deleteProcessTask(Context context, String rpkProcessName) {
        FastLogUtils.d(TAG, "deleteProcessTask rpk process name=" + rpkProcessName);
        // Targets only the first running process with exactly this name; a process not running is
        // left alone and its tasks are not touched.
        ActivityManager activityManager = CommonUtils.checkedCast(context
            .getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class, true);
        if (activityManager == null) {
            return;
        }
        List<RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null) {
            return;
        }

        for (RunningAppProcessInfo appProcess : appProcessInfos) {
            if (!appProcess.processName.equals(rpkProcessName)) {
                continue;
            }

            // The service is stopped before the tasks are finished, and the kill happens only when
            // finishProcessTasks returns true.
            ProcessUtils.stopProcessService(context, rpkProcessName);
            // 移除该进程在最近任务列表中的 activity
            if (ProcessUtils.finishProcessTasks(context, rpkProcessName)) {
                Process.killProcess(appProcess.pid);
            }
            break;
        }
    }

    /**
     * delete all app process background
     *
     * @param context Context Instance
     */
    public static void deleteAllProcessTasks(Context context) {
        // Covers every process key in the rpk map, then the game launcher process, which that map
        // lacks; for it finishProcessTasks has no loader name to match, so no task is finished and
        // it normally returns true, allowing the kill.
        Set<String> rpkLoaders = rpkLoaderActivityByProcess.keySet();
        for (String processName : rpkLoaders) {
            deleteProcessTask(context, processName);
        }
        deleteProcessTask(context, gameLauncherActivity);
    }

    /**
     * delete the process by process name
     */
    public static void killProcessByName(Context context, String rpkProcessName) {
        // Kills the first exact name match directly, without stopping its service or removing its
        // tasks as deleteProcessTask does.
        FastLogUtils.d(TAG, "kill process name=" + rpkProcessName);
        if (context == null) {
            return;
        }
        ActivityManager activityManager = CommonUtils.checkedCast(context
            .getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class, true);
        if (activityManager == null) {
            return;
        }
        List<RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null) {
            return;
        }

        for (RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.processName.equals(rpkProcessName)) {
                Process.killProcess(appProcess.pid);
                break;
            }
        }
    }

    /**
     * delete the process by process pid
     */
    public static boolean killProcessByPid(int pid) {
        // Only positive pids are killed, so the -1 from getProcessPid returns false.
        if (pid > 0) {
            Process.killProcess(pid);
            FastLogUtils.d(TAG, "kill process for pid : " + pid);
            return true;
        } else {
            FastLogUtils.w(TAG, "can not kill process for pid : " + pid);
            return false;
        }
    }

    /**
     * delete the process by process name
     */
    public static boolean killProcessByProcessName(Context context, String rpkProcessName) {
        // Resolves the pid first, so a process that is not running gives false.
        int pid = getProcessPid(context, rpkProcessName);
        return killProcessByPid(pid);
    }

    /**
     * 结束 最近任务列表中的activity
     *
     * @param context     Context
     * @param processName 进程名
     */
    private static boolean finishProcessTasks(Context context, String processName) {
        // Returns false only when getAppTasks throws or returns null; otherwise true, even when no
        // task matched.
        boolean result = true;

        ActivityManager activityManager = CommonUtils.checkedCast(context
            .getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class, false);
        if (activityManager == null) {
            return result;
        }

        // Loader name the tasks are compared with; null for processes outside the rpk map, so none
        // of their tasks match.
        String activityName = rpkLoaderActivityByProcess.get(processName);
        List<ActivityManager.AppTask> tasks;
        try {
            tasks = activityManager.getAppTasks();
        } catch (Exception e) {
            FastLogUtils.e(TAG, "am.getAppTasks() Exception");
            return false;
        }
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask appTask : tasks) {
            try {
                ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
                if (taskInfo == null) {
                    continue;
                }
                String taskActivityName = null;
                // 半屏任务按top activity识别，并映射到对应的RpkLoaderActivity名称
                if (taskInfo.topActivity != null && taskInfo.topActivity.getClassName().contains("Half")) {
                    taskActivityName = taskInfo.topActivity.getClassName();
                    if (taskActivityName.contains("PageLoaderActivity")) {
                        taskActivityName = taskActivityName.replace("PageLoaderActivity", "RpkLoaderActivity");
                    }
                } else if (taskInfo.baseIntent != null && taskInfo.baseIntent.getComponent() != null) {
                    taskActivityName = taskInfo.baseIntent.getComponent().getClassName();
                }

                if (TextUtils.isEmpty(taskActivityName)) {
                    return result;
                }

                FastLogUtils.d(TAG, "deleteProcessTask className=" + taskActivityName + ", launchActivityName=" + activityName);

                // For the h5 process every matching task is removed; for any other process the
                // scan stops after the first match.
                if (taskActivityName.equals(activityName)) {
                    appTask.finishAndRemoveTask();
                    if (!h5Key.equals(processName)) {
                        break;
                    }
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "deleteProcessTask Exception");
            }
        }
        return result;
    }
}
