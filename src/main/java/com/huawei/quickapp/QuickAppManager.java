/*
 * Serves as the process-wide entry point of the quick app SDK: a lazily created singleton plus
 * static setters that store host settings and pass them to helper classes. initialize runs the SDK
 * initializer once, reports a result code, then fetches service addresses and, in the main
 * process, registers IPC providers. launchQuickGame and launchQuickApp turn a URI and
 * LaunchOptions into an intent run by LaunchActivityTask. scheduleCleanup deletes installed
 * packages on a background executor, at most once every 24 hours. The launch and cleanup paths
 * share calledRpks and cleaningRpk, so that a package being launched is not deleted and a package
 * being deleted is not launched.
 */
package com.huawei.quickapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;
import com.huawei.fastapp.app.cachemanager.CacheManager2;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.management.model.HistoryManager;
import com.huawei.fastapp.app.management.model.ILoadCallback;
import com.huawei.fastapp.app.processManager.LaunchActivityTask;
import com.huawei.fastapp.app.ui.menuview.ServiceWidgetsProvider;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.hooks.IRunModeHook;
import com.huawei.quickapp.hooks.IUninstallCallback;
import com.huawei.quickapp.init.AppInfoProvider;
import com.huawei.quickapp.init.InitCallBack;
import com.huawei.quickapp.init.QuickAppConfig;
import com.huawei.quickapp.init.QuickAppInitializer;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.huawei.quickgame.ges.GesServerUtils;
import com.huawei.quickgame.ipc.GameIPCProvider;
import com.huawei.quickgame.quickmodule.api.service.share.WXShareKey;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.tortetia.litegames.DelegateHolder2;
import com.tortetia.litegames.FastAppPreferencesHolder;
import com.tortetia.litegames.FastAppUriUtil;
import com.tortetia.litegames.GameArchiveManager;
import com.tortetia.litegames.GameServiceFacade;
import com.tortetia.litegames.GrsCallback;
import com.tortetia.litegames.HostAppInfo;
import com.huawei.fastapp.distribute.process.ProcessManager;
import com.tortetia.litegames.QuickGameLauncherProvider;
import com.tortetia.litegames.QuickGamePathHelper;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.tortetia.litegames.SilentUpdateTask;
import com.tortetia.litegames.SiteManager;
import com.huawei.fastapp.distribute.tasks.subpackage.SubpackageManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuickAppManager {
    private static final String logTag = "c";
    /**
     * Volatile so that the unlocked null check in getInstance never sees a half-built object.
     */
    private static volatile QuickAppManager instance;

    /**
     * Static host settings, written by the static setters and by initialize, and shared by every
     * caller in the process whichever instance it holds.
     */
    private static QuickAppConfig initConfig;
    private static Application application;
    private String wxShareKey = "";

    private static String packageName = "";

    private static String hostExtra = "";

    private static int versionCode;

    private String sessionKey = "";

    private static String hostAppName = "";

    /**
     * Starts at API level P; setApiLevel replaces it and also passes the new value to
     * GameServiceFacade.setMinVersion.
     */
    private static int apiLevel = Build.VERSION_CODES.P;

    private static IRunModeHook runModeHook;

    /**
     * Package names passed to launchQuickApp, which cleanup must skip. A synchronized set locks on
     * itself, so add and the synchronized block in claimForCleanup share one monitor, and a launch
     * and a claim for the same package cannot interleave. Nothing in this class removes entries,
     * so a package launched here stays out of cleanup for the life of this instance.
     */
    private volatile Set<String> calledRpks = Collections.synchronizedSet(new HashSet<>());

    /**
     * Name of the package cleanupRpkList is deleting, or empty between deletions. It is written on
     * the cleanup thread and read by launchQuickApp on the caller's thread, hence volatile.
     */
    private volatile String cleaningRpk = "";

    //小游戏跳转登录相关的传入的值序列化成json串
    private String loginOptionJson = "";

    public static void setHostAppName(String hostAppName) {
        QuickAppManager.hostAppName = hostAppName;
        HostUtil.setAppId(hostAppName);
    }

    /**
     * Keeps the package name, the version name (in hostExtra) and the version code, then passes
     * all three to HostAppInfo together.
     */
    public static void configureHost(AppInfoProvider appInfo) {
        packageName = appInfo.getPackageName();
        hostExtra = appInfo.getVersionName();
        versionCode = appInfo.getVersionCode();
        HostAppInfo.setHostInfo(packageName, hostExtra, versionCode);
    }

    public static void setCacheLimit(int cacheLimit) {
        ProcessManager.setLauncherProcessCount(cacheLimit);
    }

    public static void setPackageName(String packageName) {
        QuickAppManager.packageName = packageName;
        HostUtil.setPackageName(packageName);
    }

    public static void setRunModeHook(IRunModeHook runMode) {
        runModeHook = runMode;
    }

    private static void setApplication(Application application) {
        QuickAppManager.application = application;
    }

    public static void setApiLevel(int apiLevel) {
        QuickAppManager.apiLevel = apiLevel;
        GameServiceFacade.setMinVersion(QuickAppManager.apiLevel);
    }

    /**
     * Runs on the background executor. For each candidate it claims the package, then deletes its
     * subpackages, its database record and its cached resources, in that order. cleaningRpk stays
     * set during all three steps, so launchQuickApp refuses that package for the whole deletion;
     * it is reset to empty afterwards. An empty list does nothing and opens no database manager.
     */
    private void cleanupRpkList(Context context, List<InstalledAppItem> rpkInfos) {
        if (rpkInfos.size() > 0) {
            FastAppDBManager mDBManager = new FastAppDBManager(context);
            for (InstalledAppItem rpkInfo : rpkInfos) {
                String packageName = rpkInfo.getPackageName();
                if (claimForCleanup(packageName)) {
                    cleaningRpk = packageName;
                    FastLogUtils.iF(logTag, "cleanupRpkTask cleaningRpk:" + cleaningRpk);
                    SubpackageManager.Companion.getInstance().deleteSubPackages(context, packageName);
                    mDBManager.removeInstalledApp(packageName);
                    CacheManager2.cleanAppResource(context, packageName);
                    FastLogUtils.iF(logTag, "cleanupRpkTask end cleaningRpk:" + cleaningRpk);
                    cleaningRpk = "";
                } else {
                    FastLogUtils.wF(logTag, "cleanupRpkTask calledRpk contains " + packageName);
                }
            }
        }
    }

    /**
     * Under the same lock that calledRpks.add takes, it refuses a package that was already
     * launched; otherwise it marks the package as being cleaned before releasing the lock. So if a
     * launch comes first, the claim fails; if the claim comes first, the launch sees cleaningRpk
     * and stops.
     */
    private boolean claimForCleanup(String name) {
        synchronized (calledRpks) {
            if (calledRpks.contains(name)) {
                return false;
            }
            cleaningRpk = name;
            return true;
        }
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static QuickAppManager getInstance() {
        if (instance == null) {
            synchronized (QuickAppManager.class) {
                if (instance == null) {
                    instance = new QuickAppManager();
                }
            }
        }

        return instance;
    }

    public static int getApiLevel() {
        return apiLevel;
    }

    /**
     * Runs only when a resource loader exists and reports the privacy policy agreed. On success three addresses
     * are copied into GesServerUtils overrides. On failure the code only logs, and no override is
     * set.
     */
    private void fetchGrsUrls(Application application, QuickAppConfig config) {
        if (config.getResourceLoader() != null && config.getResourceLoader().isAgreed(application)) {
            // When no delegate is available nothing is requested, and the GES addresses keep
            // whatever GesServerUtils had before.
            SiteManager siteManager = DelegateHolder2.getDelegate();
            if (siteManager != null) {
                FastLogUtils.iF(logTag, "start getGrsUrls");
                siteManager.removeTask(new GrsCallback() {
                    @Override
                    public void onFailed(int mode) {
                        FastLogUtils.wF(logTag, "getGrsUrls onFailed:" + mode);
                    }

                    @Override
                    public void onSuccess() {
                        FastLogUtils.iF(logTag, "getGrsUrls onSuccess");
                        GesServerUtils.setUrlOverride("STORE", AddressManager.getAddress("server.store"));
                        GesServerUtils.setUrlOverride("UC", AddressManager.getAddress("server.uc"));
                        GesServerUtils.setUrlOverride("GES", AddressManager.getAddress("ges.url"));
                    }
                });
            }
        }
    }

    public static void dismissActivityPopup(Activity activity) {
        QuickGamePathHelper.getInstance().initUserInfo(activity);
    }

    /**
     * Passes start and end to HistoryManager.getCleanupCandidates unchanged; this class neither
     * checks nor interprets them.
     */
    private void cleanupByRange(Context context, int start, int end) {
        List<InstalledAppItem> rpkInfos = HistoryManager.getCleanupCandidates(context, start, end);
        cleanupRpkList(context, rpkInfos);
    }

    private static void setInitConfig(QuickAppConfig config) {
        initConfig = config;
    }

    public void setWxShareKey(String wxShareKey) {
        this.wxShareKey = wxShareKey;
        WXShareKey.setWxShareKey(wxShareKey);
    }

    /**
     * Looks the package up in the installed-app database. An unknown package ends here without
     * calling uninstallCallback, so the caller gets no result for it.
     */
    private void deleteApp(Context context, String packageName, IUninstallCallback uninstallCallback) {
        FastAppDBManager dbManager = new FastAppDBManager(context);
        InstalledAppItem item = dbManager.queryInstalledAppByName(packageName);
        if (item != null) {
            // The cast relies on uninstallApp having let through only an Activity context.
            HistoryManager.getInstance().deleteApp(
                    (Activity) context,
                    item,
                    new ILoadCallback() {
                        @Override
                        public boolean onRecordRemoved(String pkgName, String uri) {
                            // Code 0 reports a successful removal, while uninstallApp reports code
                            // 1 for a non-Activity context. The callback runs on whatever thread
                            // HistoryManager calls it from.
                            if (uninstallCallback != null) {
                                uninstallCallback.onDeleted(0, pkgName);
                            }
                            return true;
                        }

                        @Override
                        public boolean onListUpdated(List<InstalledAppItem> records) {
                            // Returning false here ignores the list update that follows the
                            // removal.
                            return false;
                        }
                    });
        }
    }

    public void uninstallApp(final Context context, final String packageName, final IUninstallCallback uninstallCallback) {
        // Deleting needs an Activity context; report failure code 1 otherwise.
        if (!(context instanceof Activity)) {
            if (uninstallCallback != null) {
                uninstallCallback.onDeleted(1, packageName);
            }
            return;
        }

        // Deletion runs on the BiReportManager executor, so uninstallApp returns before the record
        // is removed.
        Runnable task = () ->
                deleteApp(context, packageName, uninstallCallback);

        BiReportManager.getInstance().execute(task);
    }

    /**
     * Only the process whose name equals the configured package name runs cleanup, so
     * configureHost or setPackageName must run before this for the check to pass.
     */
    public void scheduleCleanup(final Context context, final int start, final int end) {
        if (!getPackageName().equals(ProcessUtils.getCurrentProcessName(context))) {
            FastLogUtils.wF(logTag, "not main process return");
            return;
        }
        // 查询上次清理时间
        long oldTaskTimeStamp = FastAppPreferencesHolder.getFastAppPreferences().getLongByProvider("clear_rpk_task_time_stamp",
                0L);
        long currentTimeStamp = System.currentTimeMillis();
        long intervalTime = currentTimeStamp - oldTaskTimeStamp;
        // 86400000 ms is 24 hours. For example, a last run 5.5 hours ago gives an interval of
        // 19800000 ms, which logs 5 (whole hours, rounded down) and returns.
        if (intervalTime < 86400000L) {
            FastLogUtils.i(logTag, "cleanupRpkTask Time Interval return:" + intervalTime / (60 * 60 * 1000));
            return;
        }

        FastLogUtils.d(logTag, "cleanupRpkTask go");
        //插入本次清理时间
        FastAppPreferencesHolder.getFastAppPreferences().putLongByProvider(
                "clear_rpk_task_time_stamp", currentTimeStamp);

        Runnable task = () ->
                cleanupByRange(context, start, end);

        BiReportManager.getInstance().execute(task);

    }

    /**
     * Kill all quick applications that are running
     *
     * @param context context of the call
     */
    public void killAllRpk(final Context context) throws IllegalStateException {
        // Throws unless called from the process named HostUtil.getHostPackageName(). Failures while
        // killing are only logged.
        if (!HostUtil.getHostPackageName().equals(ProcessUtils.getCurrentProcessName(context))) {
            throw new IllegalStateException("caller process should be rpk process.");
        }
        FastLogUtils.d(logTag, "killAllRpk------------>killAllRpk");
        if (context != null) {
            try {
                ProcessUtils.deleteAllProcessTasks(context);
            } catch (Exception e) {
                FastLogUtils.e(logTag, "killAllRpk throw ");
            }
        }
    }

    /**
     * Kill quick applications that are running
     *
     * @param context     context of the call
     * @param packageName target package name
     */
    public void exitAppByName(final Context context, final String packageName) throws IllegalStateException {
        // Throws unless called from the process named HostUtil.getHostPackageName(). An empty process
        // name means the package is not running, and nothing is removed.
        if (!HostUtil.getHostPackageName().equals(ProcessUtils.getCurrentProcessName(context))) {
            throw new IllegalStateException("caller process should be host process.");
        }
        // Asks AppLifetimeManager which process currently hosts the package; that process name is
        // what deleteProcessTask takes.
        String pn = AppLifetimeManager.getInstance().getProcessByPackageName(packageName);

        if (!TextUtils.isEmpty(pn)) {
            FastLogUtils.d(logTag, "package is running " + packageName);
            ProcessUtils.deleteProcessTask(context, pn);
        } else {
            FastLogUtils.d(logTag, "package is not running " + packageName);
        }
    }

    /**
     * These getters return the static values stored by initialize and the static setters, and give
     * null until those run.
     */
    public Application getApplication() {
        return application;
    }

    public QuickAppConfig getInitConfig() {
        return initConfig;
    }

    public IRunModeHook getRunModeHook() {
        return runModeHook;
    }

    /**
     * Returns the value last passed to setWxShareKey; the sessionKey field is not read here.
     */
    public String getSessionKey() {
        return wxShareKey;
    }

    /**
     * SDK Initialization Method
     *
     * @param application Application
     * @param config      init config
     * @param callBack    init result callback
     */
    public void initialize(Application application, QuickAppConfig config, final InitCallBack callBack) {

        // Result codes: 1002 when the SDK is already initialized, 1001 when the initializer fails,
        // 1000 on success. The callback may be null, and every path checks for it.
        QuickAppInitializer initializer = QuickAppInitializer.getInstance();
        if (initializer.isInitialized()) {
            if (callBack != null) {
                callBack.onInitResult(1002);
            }
            return;
        }

        // The application and config are stored before the initializer runs, so getApplication and
        // getInitConfig return them even when initialization fails.
        setApplication(application);
        setInitConfig(config);

        if (!initializer.initialize(application, config)) {
            if (callBack != null) {
                callBack.onInitResult(1001);
            }
            return;
        }

        if (callBack != null) {
            callBack.onInitResult(1000);
        }

        // The address fetch starts only after the success callback has run, so the caller may
        // start using the SDK before the overrides are set.
        fetchGrsUrls(application, config);
        String mainAppPkg = application.getPackageName();
        String currentProcessName = ProcessUtils.getCurrentProcessName(application);
        // Providers are registered only in the main process, whose name equals the application's
        // package name; other processes of the app skip this.
        if (mainAppPkg.equals(currentProcessName)) {
            GameIPCProvider.registerProvider(GameIPCProvider.IpcRequestType.LAUNCHER_GAME.getCode(),
                    QuickGameLauncherProvider.class);
            GameIPCProvider.registerProvider(GameIPCProvider.IpcRequestType.SERVICE_WIDGETS.getCode(),
                    ServiceWidgetsProvider.class);
        }
    }


    /**
     * Check whether the third-party package is installed
     *
     * @param packageName Name of tripartite software package
     * @return Whether the flag is installed
     */
    public boolean isInstalledApp(String packageName) {

        if (packageName == null) {
            return false;
        }

        // Uses the application stored by initialize, so calling this before initialize passes null
        // to FastAppDBManager.
        return new FastAppDBManager(application).queryInstalledAppByName(packageName) != null;
    }

    /**
     * Open App Details Page
     *
     * @param context     entry context
     * @param packageName Name of the package to start
     */
    public void openAppDetail(Context context, String packageName) {
        AppUtils.jumpToRpkManagePage(context, packageName);
    }


    /**
     * The entry to open the quick application from a launch intent
     *
     * @param context  entry context
     * @param intent   This intent is used to start the quickApp
     * @param callback open result callback
     */
    public void launchFromIntent(Context context, Intent intent, LaunchActivityTask.LaunchCallback callback) {
        FastLogUtils.d(logTag, "rpkOpenCost launchQuickApp from launch intent");
        LaunchActivityTask task = new LaunchActivityTask(context);
        SafeIntent safeIntent = null;
        // Stamps the open time only when the intent has none, treating 0 as absent. This keeps an
        // earlier start time already in the intent. A null intent reaches execute as a null
        // SafeIntent.
        if (intent != null) {
            safeIntent = new SafeIntent(intent);
            long appStartTick = safeIntent.getLongExtra("rpk_main_process_open_time",
                    0L);
            if (appStartTick == 0L) {
                safeIntent.putExtra("rpk_main_process_open_time", System.currentTimeMillis());
            }
        }
        task.setCallback(callback);
        task.execute(safeIntent);
    }

    /**
    * The entry to open the quick application using the quick application URI
     *
     * @param context context of the call
     * @param uri     quick application URI
     * @param options start quickapp Options
     */
    public void launchQuickApp(Context context, String uri, LaunchOptions options) {
        // When the URI cannot be turned into a launch request, nothing is launched, calledRpks is
        // not updated and loginOptionJson keeps its pending value for the next launch.
        RpkPageInfo rpkPageInfo = FastAppUriUtil.createLaunchRequest(context, Uri.parse(uri), options);
        if (rpkPageInfo == null) {
            return;
        }

        // The package is added to calledRpks before the cleaningRpk check below, so cleanup
        // started after this point skips it.
        calledRpks.add(rpkPageInfo.getPackageName());
        Intent intent = new Intent();

        intent.putExtra("rpk_load_page", rpkPageInfo);
        intent.putExtra("rpk_load_mode", options.getLaunchMode());
        //同步运营发布包数据标识
        intent.putExtra("sync_game_data", options.isSyncGameData());
        // The pending login JSON from launchQuickGame is used by this launch only and then
        // cleared, so a later plain launch sends an empty string.
        intent.putExtra("game_login_option", loginOptionJson);
        intent.putExtra("callingPkg", options.getCallingPackage());
        loginOptionJson = "";
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        LaunchActivityTask task = new LaunchActivityTask(context);
        // taskId and taskFlags from LaunchOptions are used as the enter and exit animation values
        // of the launch task.
        task.setEnterAnim(options.getTaskId());
        task.setExitAnim(options.getTaskFlags());
        // If cleanup already claimed this package, the launch is dropped without any callback. The
        // package is already in calledRpks by now, so later cleanup runs skip it.
        if (cleaningRpk.equals(rpkPageInfo.getPackageName())) {
            return;
        }
        task.execute(intent);
    }

    /**
     * 根据游戏URL对游戏进行拉取
     * @param context
     * @param uri
     * @param options
     * @param loginOptions
     */
    public void launchQuickGame(Context context, String uri, LaunchOptions options, final LoginOptions loginOptions) {
        // options must be non-null here because launchQuickApp reads it without checking; a null
        // context or an empty uri is also rejected, and each case only logs an error.
        if (context == null || TextUtils.isEmpty(uri) || options == null) {
            FastLogUtils.e(logTag, "launchQuickGame have null params");
            return;
        }

        if (loginOptions != null) {
            // The JSON is kept in loginOptionJson for launchQuickApp to put into the intent,
            // besides being added to the URI below.
            loginOptionJson = loginOptions.toJson().toJSONString();
            FastLogUtils.i(logTag, "launchQuickGame login options: " + loginOptionJson);
            // The check is a plain substring test, so a URI that contains the text loginOptions
            // anywhere gets nothing added. Otherwise "page?id=1" gets "&loginOptions=" plus the
            // encoded JSON, and "page" gets "?loginOptions=" plus the encoded JSON.
            if(!uri.contains("loginOptions")) {
                uri += uri.contains("?")
                        ? "&loginOptions=" + Uri.encode(loginOptionJson)
                        : "?loginOptions=" + Uri.encode(loginOptionJson);
            }
        } else {
            FastLogUtils.i(logTag, "launchQuickApp login option is null");
        }

        launchQuickApp(context, uri, options);

    }

    /**
     * 设置成游戏模块
     */
    public void setGameMode(Boolean isGameMode) {
        // isGameMode must be non-null, because the if below unboxes it. Passing false starts no
        // silent update, and nothing here stops one that is already running.
        QuickGameSdk.setCanDownloadBackground(isGameMode);
        if (isGameMode) {
            SilentUpdateTask.getInstance().startSilentUpdate(application);
        }
    }
}
