/*
 * Serves as a singleton entry point through which a host app drives the quick app runtime. Static
 * setters record the host identity and the hooks, and the host identity setters also forward their
 * values to HostUtil. initialize stores the application and config, then delegates to
 * QuickAppInit. The launch, preload, exit and uninstall methods each build the needed intent or
 * task and hand it to the runtime's process, launch, preload or history helpers. getApplication
 * and getConfig return values that only initialize sets, so initialize must run before them.
 */
package com.huawei.quickapp;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.quickgame.quickmodule.api.service.share.WXShareKey;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.huawei.fastapp.app.management.ThreadPoolManager;
import com.huawei.fastapp.app.management.model.HistoryManager;
import com.huawei.fastapp.app.management.model.ILoadCallback;
import com.huawei.fastapp.app.preload.QuickAppPreLoadHandler;
import com.huawei.fastapp.app.processManager.LaunchActivityTask;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.bean.EngineVersionInfo;
import com.huawei.quickapp.hooks.IDfxStoreApiHook;
import com.huawei.quickapp.hooks.IRunModeHook;
import com.huawei.quickapp.hooks.IUninstallCallback;
import com.huawei.quickapp.init.InitCallBack;
import com.huawei.quickapp.init.InitConfig;
import com.huawei.quickapp.init.QuickAppInit;
import com.huawei.quickapp.utils.ParseUtils;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class QuickAppEngine {
    private static final String TAG = QuickAppEngine.class.getSimpleName();

    // The instance field is volatile so the double-checked locking in getInstance never publishes
    // a partly built instance.
    private volatile static QuickAppEngine instance = null;

    // Static state is shared by all callers in the process, no matter which engine instance they
    // use.
    private static Application mContext;

    private static InitConfig mConfig;

    private static IDfxStoreApiHook dfxStoreHook;

    private static IRunModeHook runModeHook;

    @HostUtil.HostAppType
    private static int mHostAppType = 1;

    private static String sHostAppId = "";

    private static String sPackageName = "";

    // This and mFlavor are per-instance fields, but because getInstance hands out one instance
    // they behave as process-wide values.
    private String mWxShareKey = "";

    private String mFlavor = "";

    /**
     * get host app id
     *
     * @return host app id
     */
    public static String getHostAppId() {
        return sHostAppId;
    }

    /**
     * get host app type
     *
     * @return HostAppType
     */
    @HostUtil.HostAppType
    public static int getHostAppType() {
        return mHostAppType;
    }

    public static String getHostPackageName() {
        return sPackageName;
    }

    /**
     * get singleton instance for this QuickAppEngine.
     *
     * @return the singleton for this engine.
     */
    public static QuickAppEngine getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (QuickAppEngine.class) {
                if (instance == null) {
                    instance = new QuickAppEngine();
                }
            }
        }
        return instance;
    }

    private static void setConfig(InitConfig config) {
        QuickAppEngine.mConfig = config;
    }

    private static void setContext(Application context) {
        QuickAppEngine.mContext = context;
    }

    public static void setDfxStoreHook(IDfxStoreApiHook hook) {
        QuickAppEngine.dfxStoreHook = hook;
    }

    /**
     * set host app id
     *
     * @param id id
     */
    public static void setHostAppId(String id) {
        // The value is kept here and also given to HostUtil, so both sources report the same id;
        // the type and package setters do the same.
        sHostAppId = id;
        HostUtil.setAppId(id);
    }

    /**
     * set host app type
     *
     * @param type HostAppType
     */
    public static void setHostAppType(@HostUtil.HostAppType int type) {
        mHostAppType = type;
        HostUtil.setHostAppType(type);
    }

    public static void setPackageName(String packageName) {
        sPackageName = packageName;
        HostUtil.setPackageName(packageName);
    }

    public static void setRunModeHook(IRunModeHook runModeHook) {
        QuickAppEngine.runModeHook = runModeHook;
    }

    private void stopHbs(@NonNull Context context) {
        // The service is addressed by an explicit component in the host package, so only that
        // package's service is stopped.
        ComponentName componentName = new ComponentName(QuickAppEngine.getHostPackageName(), "com.huawei.hbs2.framework.HbsWebAppService");
        Intent hbsIntent = new Intent();
        hbsIntent.setComponent(componentName);
        try {
            context.stopService(hbsIntent);
        } catch (Exception e) {
            // A failure to stop the service is logged and ignored, and the named process is killed
            // regardless.
            FastLogUtils.e(TAG,"stop hbs throw ");
        }
        ProcessUtils.killProcessByName(context, "com.huawei.fastapp.hbs2.framework.service");
    }

    /**
     * 通过系统接口杀死整个rpk子进程
     *
     * @param context context
     * @throws IllegalStateException IllegalStateException
     */
    public void exitAllApp(Context context) throws IllegalStateException {
        Log.d(TAG, "exitAllApp: called.");
        // The current process name must equal the host package name, or this throws before
        // anything is stopped.
        if (!QuickAppEngine.getHostPackageName().equals(ProcessUtils.getCurrentProcessName(context))) {
            throw new IllegalStateException("caller process should be rpk process.");
        }
        FastLogUtils.d(TAG, "killAllRpk------------>killAllRpk");
        // The order is: stop the service, delete all process tasks, then stop the service again.
        // Any exception along the way is logged and swallowed, so callers get no error after the
        // process check passes.
        try {
            if (context != null) {
                stopHbs(context);
                ProcessUtils.deleteAllProcessTasks(context);
                stopHbs(context);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "killAllRpk throw ");
        }
    }

    /**
     * Kill the process of the running app with the given package name.
     * @param context context
     * @param packageName packageName
     * @throws IllegalStateException IllegalStateException
     */
    public void exitAppByName(Context context, String packageName) throws IllegalStateException {
        Log.d(TAG, "exitAppByName: packageName = " + packageName);
        // The same process check as in exitAllApp applies here.
        if (!QuickAppEngine.getHostPackageName().equals(ProcessUtils.getCurrentProcessName(context))) {
            throw new IllegalStateException("caller process should be host process.");
        }
        String processName = AppLifetimeManager.getInstance().getProcessByPackageName(packageName);
        // An empty or null process name means the package is not running, so nothing is killed and
        // the case is only logged.
        if (!TextUtils.isEmpty(processName)) {
            FastLogUtils.d(TAG, "package is running " + packageName);
            ProcessUtils.killProcessByName(context, processName);
        } else {
            FastLogUtils.d(TAG, "package is not running " + packageName);
        }
    }

    @NonNull
    public Application getApplication() {
        return mContext;
    }

    public InitConfig getConfig() {
        return mConfig;
    }

    public IDfxStoreApiHook getDfxStoreHook() {
        return dfxStoreHook;
    }

    /**
     * get engine info, mainly for version info.
     *
     * @return the version info about this engine
     */
    public EngineVersionInfo getEngineInfo() {
        // A new object carrying fixed version values is built on each call.
        EngineVersionInfo info = new EngineVersionInfo();
        info.setPlatformVersionCode(1079);
        info.setPlatformVersionName("1.079");
        return info;
    }

    public IRunModeHook getRunModeHook() {
        return runModeHook;
    }

    public String getWxShareKey() {
        return mWxShareKey;
    }

    public String getmFlavor() {
        return mFlavor;
    }

    /**
     * init the quick app engine.
     *
     * @param application application
     * @param mConfigMap  map
     * @param callBack    callBack
     */
    public void initialize(@NonNull Application application,
                           @NonNull InitConfig mConfigMap,
                           @Nullable InitCallBack callBack) {
        QuickAppInit quickAppInit = QuickAppInit.getInstance();
        // When QuickAppInit already reports being initialized, the callback receives 1002, and the
        // stored application and config are not replaced.
        if (quickAppInit.isInit()) {
            if (callBack != null) {
                callBack.onInitResult(1002);
            }
            return;
        }
        // The context and config are stored before init runs, so code reached during init can
        // already read them through getApplication and getConfig.
        setContext(application);
        setConfig(mConfigMap);
        boolean result = quickAppInit.init(application, mConfigMap);
        // A false result reports 1001 and a true result reports 1000. With a null callback the
        // result is dropped.
        if (!result && callBack != null) {
            callBack.onInitResult(1001);
        } else if (callBack != null) {
            callBack.onInitResult(1000);
        }
    }

    /**
     * jump to the quick app install management page.
     *
     * @param context     context
     * @param packageName packageName
     */
    public void jumpToRpkManagePage(@NonNull Context context, String packageName) {
        AppUtils.jumpToRpkManagePage(context, packageName);
    }

    /**
     * launch the quick app by deep link which used for start quick app and transfer the
     * user input parameters.
     *
     * @param context  context
     * @param deepLink deepLink
     * @param options  {@link LaunchOptions} Refers to the structure for launch quickApp
     */
    public void launchQuickApp(@NonNull Context context,
                               String deepLink,
                               @NonNull LaunchOptions options) {
        // If the deep link cannot be parsed into page info, nothing is launched and the caller
        // gets only a log entry.
        RpkPageInfo rpkPageInfo = ParseUtils.getRpkPageInfo(context, Uri.parse(deepLink), options);
        if (rpkPageInfo == null) {
            Log.e(TAG, "launchQuickApp: parse rpk deepLink info failed.");
            return;
        }
        Log.d(TAG, "LaunchQuickApp deep link: " + deepLink);
        Log.d(TAG, "LaunchQuickApp options: " + options);

        Intent intent = new Intent();
        intent.putExtra("rpk_load_page", rpkPageInfo);
        intent.putExtra("rpk_load_mode", options.getLaunchMode());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, and the context passed here may be one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        new LaunchActivityTask(context).execute(intent);
    }

    /**
     * launch QuickApp
     *
     * @param context  context
     * @param intent   intent
     * @param listener listener
     */
    public void launchQuickApp(Context context, Intent intent,
                               LaunchActivityTask.LaunchCallback listener) {
        FastLogUtils.d(TAG,"rpkOpenCost launchQuickApp from launch intent");
        LaunchActivityTask launchActivityTask = new LaunchActivityTask(context);
            if (intent != null) {
                // A missing extra reads as 0, so an open time already on the intent is kept and
                // only an absent or zero one is stamped with the current time. For example, an
                // extra of 0 becomes System.currentTimeMillis().
                long tempPreOpenTime = intent.getLongExtra("rpk_main_process_open_time", 0);
                if (0 != tempPreOpenTime) {
                    intent.putExtra("rpk_main_process_open_time", tempPreOpenTime);
                } else {
                    intent.putExtra("rpk_main_process_open_time", System.currentTimeMillis());
                }
            }
        launchActivityTask.setCallback(listener);
        launchActivityTask.execute(intent);
    }

    /**
     * pre load the quick app.
     *  @param context        the Context
     * @param packageName    the packageName of the app
     */
    public void preLoadRpk(@NonNull Context context, @NonNull String packageName) {
        Log.d(TAG, "preLoadRpk: Start to preload rpk, packageName: " + packageName);
        FastLogUtils.iF(TAG, "Start to preload rpk, packageName: " + packageName);
        // A new handler is created for each call. Preload runs on the calling thread, between the
        // start and end log lines.
        QuickAppPreLoadHandler preLoadHandler = new QuickAppPreLoadHandler();

        preLoadHandler.preload(context, packageName);

        FastLogUtils.iF(TAG, "End to preload rpk, packageName: " + packageName);
    }

    public void setFlavor(String flavor) {
        mFlavor = flavor;
    }

    public void setWxShareKey(String wxShareKey) {
        mWxShareKey = wxShareKey;
        WXShareKey.setWxShareKey(wxShareKey);
    }

    /**
     * uninstall the app
     *
     * @param context     context
     * @param packageName package name
     */
    public void uninstallApp(@NonNull Context context, String packageName,
                             IUninstallCallback callback) {
        // A context that is not an Activity is refused with result code 1, and nothing is deleted.
        // The later cast to Activity relies on this check.
        if (!(context instanceof Activity)) {
            if (callback != null) {
                callback.onDeleted(1, packageName);
            }
            return;
        }

        // The database lookup and deletion run on the shared thread pool rather than on the
        // caller's thread.
        Runnable runnable = () -> {
            FastAppDBManager fastAppDBManager = new FastAppDBManager(context);
            InstalledAppItem item = fastAppDBManager.queryInstalledAppByName(packageName);
            // If no installed record matches the package name, nothing is deleted and the callback
            // is never invoked.
            if (item != null) {
                HistoryManager.getInstance().deleteApp((Activity) context, item, new ILoadCallback() {

                    @Override
                    public boolean onRecordRemoved(String packageName, String id) {
                        if (callback != null) {
                            // Code 0 is reported once the history manager says the record was
                            // removed.
                            callback.onDeleted(0, packageName);
                        }
                        return true;
                    }

                    @Override
                    public boolean onListUpdated(List<InstalledAppItem> list) {
                        return false;
                    }
                });
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }
}
