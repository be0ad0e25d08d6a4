/*
 * Sets up the quick-app runtime inside a host Application process, with initialize as the single
 * entry point that callers reach through the shared instance. It records the debuggable flag,
 * starts logging, and stops early in isolated processes. Otherwise it applies the host's optional
 * hooks and runs synchronous core setup, which registers defaults only where missing in the main
 * process and overwrites unconditionally in other processes. Finally it starts an asynchronous
 * group of init tasks and waits up to one second for it, except in launcher and h5 processes. The
 * initGroup field links startInitGroup with awaitInitGroup, and when the app is not debuggable,
 * crashes are routed to a BI error report.
 */
package com.huawei.quickapp.init;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.execption.NotRegisterExecption;
import com.huawei.appgallery.serverreqkit.api.ServerRequestHandlerRegistry;
import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appmarket.framework.bean.operreport.ResultResponse;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.api.module.OpenAppModule;
import com.huawei.fastapp.api.module.notification.NotificationModule;
import com.huawei.fastapp.api.module.webview.ActivityStarterRegistry;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.service.apptoolkit.OpenAppUtil;
import com.huawei.fastapp.api.view.webview.CheckDialogHelper;
import com.huawei.fastapp.api.view.webview.UrlHandler;
import com.huawei.fastapp.app.interception.http.SubStartupRequestBean;
import com.huawei.fastapp.app.storage.SystemDPListener;
import com.huawei.fastapp.app.ui.menuview.MenuViewRecommendHolder;
import com.huawei.fastapp.app.ui.menuview.UnionMenuSupport;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.app.utils.WhitelistUtils;
import com.huawei.fastapp.application.HbsFastAppApplication;
import com.huawei.fastapp.commons.NoOpActivityCallback;
import com.huawei.fastapp.commons.NoOpPackageManagerListener;
import com.huawei.fastapp.commons.ssl.SslSettings;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.distribute.DistributeClient;
import com.huawei.fastapp.log.api.FastAppLogApi;
import com.huawei.fastapp.log.api.LogConfigs;
import com.huawei.fastapp.AppInitializer;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.hms.network.NetworkKit;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.bireport.api.BiReportApi;
import com.huawei.quickgame.quickmodule.api.module.devices.DeviceModule;
import com.huawei.quickgame.quickmodule.hms.agent.common.ActivityProvider;
import com.huawei.fastapp.commons.constants.QuickAppConstants;
import com.huawei.fastapp.api.utils.AccountUrlUtil;
import com.huawei.fastapp.app.profile.AppStartRate;
import com.tortetia.litegames.ProviderHolder;
import com.tortetia.litegames.ExecutorManager;
import com.tortetia.litegames.AppTrustChecker;
import com.tortetia.litegames.AppDetailDialogImpl;
import com.huawei.secure.android.common.activity.protect.ActivityProtect;
import com.huawei.fastapp.commons.grs.FastServer;
import com.tortetia.litegames.AppDetailDialog;
import com.huawei.secure.android.common.activity.protect.ExceptionHandler;
import com.huawei.fastapp.commons.grs.ImplIAccountGateData;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.huawei.fastapp.app.widget.IMenuRecommendImpl;
import com.tortetia.litegames.FastEngineInitializer;
import com.tortetia.litegames.CookieToggleReceiver;
import com.tortetia.litegames.RecommendWebViewHook;
import com.tortetia.litegames.GameArchiveManager;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.UnitCreator;
import com.tortetia.litegames.TaskGroup;
import com.huawei.fastapp.app.server.QuickAppEngineServerImpl;
import com.tortetia.litegames.ConfigHolder2;
import com.tortetia.litegames.ProtocolManager3;
import com.tortetia.litegames.Priority;
import com.tortetia.litegames.DelegateHolder2;
import com.huawei.fastapp.app.hook.QuickappSDKHookManager;
import com.tortetia.litegames.TaskUnit;
import com.tortetia.litegames.AppUpgradeApi;
import com.tortetia.litegames.FastAppWhitelistProxy;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.tortetia.litegames.FastAppPreferencesHolder;
import com.tortetia.litegames.ProviderCheckReporter;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.gamebox.service.grs.MiniGameGrsProcessor;

public class QuickAppInitializer {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "QuickAppInit";

    /**
     * Set at the very start of initialize, so it reports that initialization was attempted,
     * including runs that returned false or stopped early in an isolated process.
     */
    private boolean initialized = false;
    /**
     * Eagerly created singleton; getInstance always returns this object, so initialized and
     * initGroup are shared by all callers.
     */
    private static final QuickAppInitializer instance = new QuickAppInitializer();
    /**
     * Null until startInitGroup runs; awaitInitGroup returns immediately while it is null.
     */
    private UnitCreator initGroup;

    private void startInitGroup(Application application, @NonNull String currentProcessName) {
        // The field is assigned before start so that a later awaitInitGroup call from outside this
        // method waits on this same creator.
        initGroup = createInitGroupCreator(currentProcessName, application);
        initGroup.start();
        if (!isSpecialProcess(currentProcessName)) {
            // Only ordinary processes block, for up to one second, on the init group. Processes
            // that match QuickAppConstants.APP_LAUNCHER or ProcessUtils.h5Key let the group run in the
            // background.
            awaitInitGroup();
        }
    }

    /**
     * Returns the host package name when running in the main process, the package name of the
     * quick app that ActivityTracker currently tracks in any other process, and the raw process
     * name only when no app is tracked.
     */
    private String getCurrentProcessName(Context context) {
        String hostAppProcessName = ProcessUtils.getCurrentProcessName(context);
        String pkgName = context.getPackageName();
        if (pkgName.equals(hostAppProcessName)) {
            return pkgName;
        }
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if (appInfo != null) {
            return appInfo.getPackageName();
        }
        return hostAppProcessName;
    }

    /**
     * Gives access to the single eagerly created instance.
     */
    public static QuickAppInitializer getInstance() {
        return instance;
    }


    /**
     * Renders the full stack trace into a UTF-8 byte buffer and returns it as a string, or an
     * empty string if encoding or stream handling fails.
     */
    private String getStackTraceString(Throwable origError) {
        String stackMessage = "";
        try (ByteArrayOutputStream bStream = new ByteArrayOutputStream();
             PrintWriter pWriter = new PrintWriter(new OutputStreamWriter(bStream, StandardCharsets.UTF_8));) {
            origError.printStackTrace(pWriter);
            // The PrintWriter buffers its output, so it must be flushed before the byte buffer is
            // read, or the string could come back empty or cut short.
            pWriter.flush();
            stackMessage = bStream.toString("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            FastLogUtils.e(TAG, "UnsupportedEncodingException fail");
        } catch (IOException ex) {
            FastLogUtils.e(TAG, "IOException fail");
        }
        return stackMessage;
    }

    /**
     * Routes both uncaught exceptions and exceptions caught by the activity-protect layer into
     * reportInitException; initCoreServices installs this only in non-debuggable builds.
     */
    private void registerExceptionHandler(Application application) {
        ActivityProtect.init(application, new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread t, Throwable e) {
                FastLogUtils.eF(TAG, "onUncaughtExceptionHappened");
                reportInitException(application, e);
            }

            @Override
            protected void onBandageExceptionHappened(Throwable e) {
                FastLogUtils.eF(TAG, "onBandageExceptionHappened");
                reportInitException(application, e);
            }
        });
    }

    /**
     * Builds three task groups with every task at priority 300 and hands them to a UnitCreator
     * bound to this process and package name; the list order passed on is fresco, init, then hbs.
     */
    private UnitCreator createInitGroupCreator(@NonNull String processName, @NonNull Application application) {
        TaskGroup initGroup = TaskGroup.create("init-group");
        // Each group is filled through an anonymous LinkedList subclass with an instance
        // initializer; LinkedList is Serializable, hence the serialVersionUID fields.
        initGroup.addTasks(new LinkedList<TaskUnit<?>>() {
            private static final long serialVersionUID = 3943945118185646661L;

            {
                add(AppInitializer.initCert(Priority.PRIORITY_300));
                add(AppInitializer.initQuickCommon(Priority.PRIORITY_300, application));
                add(AppInitializer.initPushTool(Priority.PRIORITY_300, application));
            }
        });

        TaskGroup hbsGroup = TaskGroup.create("hbs-group");
        hbsGroup.addTasks(new LinkedList<TaskUnit<?>>() {
            private static final long serialVersionUID = 4002813633952719284L;

            {
                add(AppInitializer.initFastEngine(Priority.PRIORITY_300, application));
                // Uses the application context rather than the Application itself, unlike the
                // other tasks.
                add(AppInitializer.checkPreloadDummyAppProcess(Priority.PRIORITY_300, application.getApplicationContext()));
                add(AppInitializer.initGlide(Priority.PRIORITY_300, application));

                add(AppInitializer.initVudid(Priority.PRIORITY_300, application));
            }
        });

        TaskGroup frescoGroup = TaskGroup.create("fresco-group");
        frescoGroup.addTasks(new LinkedList<TaskUnit<?>>() {
            private static final long serialVersionUID = -4574964880714994118L;

            {
                add(AppInitializer.initFresco(Priority.PRIORITY_300, application));
            }
        });

        return new UnitCreator(processName, application.getPackageName(), Arrays.asList(frescoGroup, initGroup, hbsGroup));
    }

    /**
     * Initializes logging at most once per process; a log adapter supplied by the host wins,
     * otherwise the default setup prints logs only when the APK is debuggable, which is why
     * initialize calls setDebuggableFlag first.
     */
    private void initFastAppLog(@NonNull Application application, @NonNull QuickAppConfig config) {
        if (!FastAppLogApi.isInitialized()) {
            if (config.getLogAdapter() != null) {
                FastAppLogApi.init(config.getLogAdapter());
            } else {
                FastAppLogApi.init(application, new LogConfigs.Builder()
                        .setLogPrintFlag(QAEnvironment.isApkDebugable())
                        .setLogTag("FastAPP")
                        .setTraceStack(false)
                        .setBetaVersion(false)
                        .build());
            }
        }
    }

    private void initNetworkKit(Context context) {
        // The configuration is passed to NetworkKit as a JSON string with the single flag
        // core_switch_ai set to false.
        JSONObject networkConfig = new JSONObject();
        try {
            networkConfig.put("core_switch_ai", false);
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "NetworkKit init JSONException");
        }
        // The init result is only logged; startup does not wait for it or act on failure.
        NetworkKit.init(context, new NetworkKit.Callback() {
            @Override
            public void onResult(boolean isSuccess) {
                FastLogUtils.iF(TAG, "NetworkKit init result" + isSuccess);
            }
        }, networkConfig.toString());
    }

    /**
     * True for process names starting with the launcher prefix or equal to the h5 key; these
     * processes skip the one-second wait and may connect to the distribute service.
     */
    private boolean isSpecialProcess(String currentProcessName) {
        return currentProcessName.startsWith(QuickAppConstants.APP_LAUNCHER)
                || currentProcessName.equals(ProcessUtils.h5Key);
    }

    /**
     * Installs only the hooks the host supplied and skips null ones, while the agreement state
     * manager, the menu recommendation and the package-name hook are set every time; config itself
     * must be non-null because its getters are called directly.
     */
    private void applyConfig(@NonNull Application application, QuickAppConfig config) {
        if (config.getHostBridge() != null) {
            QuickappSDKHookManager.getInstance().setIGradeRestrictHook(config.getHostBridge());
        }
        if (config.getShortcutManager() != null) {
            QuickappSDKHookManager.getInstance().setHostShortcutHook(config.getShortcutManager());
        }
        AgreementStateManager.getInstance().setApplication(application);
        if (config.getDataProvider() != null) {
            AgreementUtil.instance.init(application, config.getDataProvider());
        }
        if (config.getResourceLoader() != null) {
            ProtocolManager3.instance.init(application, config.getResourceLoader());
        }
        MenuViewRecommendHolder.getInstance().setRecommend(new IMenuRecommendImpl());
        HbsFastAppApplication.setPackageNameHook();
    }


    /**
     * Synchronous core setup that runs in every non-isolated process; an IllegalStateException
     * thrown anywhere here makes initialize return false before the task group starts.
     */
    private void initCoreServices(Application application, @NonNull String processName) {
        // MMKV is initialized only if no root directory is set yet, so a host that already
        // initialized it keeps its own setup.
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(application);
        }
        ApplicationWrapper.init(application);
        SslSettings.setApplication(application);
        QAEnvironment.disableSandboxFeature();
        QAEnvironment.sApplication = application;
        initNetworkKit(application);
        // Runs before any code below that might touch WebView, since Android requires the data
        // directory suffix to be set before the process first uses WebView and throws
        // IllegalStateException otherwise.
        setWebViewDataSuffix(processName);

        AlbumInitializer.initAlbum(application.getApplicationContext());
        FastEngineInitializer.initGameSdk(application);

        ConfigHolder2.getInstance().setConfig(new QuickAppCallbackImpl());

        // Main-process branch: each service is probed first and a default is registered only when
        // the host has not already provided one.
        if (QuickAppManager.getPackageName().equals(processName)) {
            FastLogUtils.d(TAG, "main process fastserver not inited" + processName);
            // Scanning game data runs on the IO executor so that it does not delay startup.
            ExecutorManager.ioExecutor().execute(
                    () -> GameArchiveManager.getInstance().scanGameDataPath(application));
            if (!FastServer.isInitialized()) {
                FastServer.setServerImpl(new QuickAppEngineServerImpl());
            }
            AppLifetimeManager.getInstance().registerLifetimeListener(application);
            // The GRS handler is installed only when there is neither a delegate nor a handler
            // already registered for this API level.
            if (DelegateHolder2.getDelegate() == null
                    && ServerRequestHandlerRegistry.getHandler(QuickAppManager.getApiLevel()) == null) {
                FastLogUtils.d(TAG, "GrsRegister has not registered");
                HiSpaceConfig.setCode(QuickAppManager.getApiLevel());
                ServerRequestHandlerRegistry.registerHandler(QuickAppManager.getApiLevel(), new MiniGameGrsProcessor(application));
            }
            // The cache entry is cleared and a bean is created as a probe; an
            // InstantiationException means no usable bean is registered, so StartupResponse is
            // registered, while IllegalAccessException is only logged.
            try {
                ServerResponseRegistry.clearCacheEntry("client.front2");
                ServerResponseRegistry.createResponseBean("client.front2");
                FastLogUtils.d(TAG, "StartupRequestBean has registered");
            } catch (InstantiationException e) {
                ServerResponseRegistry.registerResponseBean("client.front2", StartupResponse.class);
            } catch (IllegalAccessException e) {
                FastLogUtils.e(TAG, "StartupRequestBean exception " + e.getMessage());
            }
            // Same probe-then-register pattern as for client.front2, with ResultResponse as the
            // fallback bean.
            try {
                ServerResponseRegistry.clearCacheEntry("client.operReport");
                ServerResponseRegistry.createResponseBean("client.operReport");
                FastLogUtils.d(TAG, "OperReportRequest has registered");
            } catch (InstantiationException e) {
                ServerResponseRegistry.registerResponseBean("client.operReport", ResultResponse.class);
            } catch (IllegalAccessException e) {
                FastLogUtils.e(TAG, "OperReportRequest exception " + e.getMessage());
            }
            try {
                // callMethod serves as a probe: NotRegisterExecption means nothing is registered,
                // so a no-op listener is installed.
                InterfaceBusManager.callMethod(AppUpgradeApi.class);
                FastLogUtils.d(TAG, "IAppStatusManage has registered");
            } catch (NotRegisterExecption e) {
                InterfaceBusManager.registerMethod(AppUpgradeApi.class, new NoOpPackageManagerListener());
            }

            try {
                AppDetailDialog component = InterfaceBusManager.callMethod(AppDetailDialog.class);
                // Only the default implementation is replaced; any other registered implementation
                // is left in place. This relies on QuickAppManager returning a non-null init
                // config.
                if (component instanceof AppDetailDialogImpl) {
                    // Prefer the host-supplied implementation, falling back to the default one
                    AppDetailDialog sessionManager = QuickAppManager.getInstance().getInitConfig().getSessionManager();
                    if (sessionManager == null) {
                        sessionManager = new NoOpActivityCallback();
                    }
                    InterfaceBusManager.registerMethod(AppDetailDialog.class, sessionManager);
                } else {
                    FastLogUtils.d(TAG, "IProtocolComponent has registered");
                }
            } catch (NotRegisterExecption e) {
                InterfaceBusManager.registerMethod(AppDetailDialog.class, new NoOpActivityCallback());
            }

        } else {
            // Non-main-process branch: everything is registered unconditionally and overwrites
            // earlier entries, and the SubStartupRequestBean request bean is registered only here.
            CookieToggleReceiver.registerChildReceiver(application);
            FastServer.setServerImpl(new QuickAppEngineServerImpl());
            ServerResponseRegistry.clearCacheEntry("client.front2");
            ServerResponseRegistry.clearCacheEntry("client.operReport");
            ServerResponseRegistry.registerRequestBean("client.front2", SubStartupRequestBean.class);
            ServerResponseRegistry.registerResponseBean("client.front2", StartupResponse.class);
            ServerResponseRegistry.registerResponseBean("client.operReport", ResultResponse.class);
            HiSpaceConfig.setCode(QuickAppManager.getApiLevel());
            ServerRequestHandlerRegistry.registerHandler(QuickAppManager.getApiLevel(), new MiniGameGrsProcessor(application));
            InterfaceBusManager.registerMethod(AppUpgradeApi.class, new NoOpPackageManagerListener());
        }

        // The code from here on runs in every non-isolated process, whichever branch was taken
        // above.
        SystemDynamicPermission.setSystemDynamicPermissionListener(new SystemDPListener(application));
        FastAppPreferencesHolder.setFastAppPreferences(FastAppPreferences.getInstance(application));
        OpenAppUtil.setHook(new OpenAppModule());

        // A single WhitelistUtils instance is shared by all six whitelist consumers, so they all
        // check against the same whitelist.
        WhitelistUtils wu = new WhitelistUtils(application);
        DeviceModule.setWhiteListContext(wu);
        NotificationModule.setWhiteListContext(wu);
        CheckDialogHelper.setWhiteList(wu);
        UrlHandler.setWhiteListContext(wu);
        UnionMenuSupport.setWhiteListUtils(wu);
        FastAppWhitelistProxy.setWhitelistUtil(wu);
        AccountUrlUtil.setAccountGate(new ImplIAccountGateData());
        AppTrustChecker.setListener(new ProviderCheckReporter());

        // Debug builds keep the platform's default crash behavior so failures surface directly.
        if (!QAEnvironment.isApkDebugable()) {
            registerExceptionHandler(application);
        }

        if (HostUtil.isHostAppTypeSet()) {
            ActivityStarterRegistry.setStarter(new RecommendWebViewHook());
        }

        // Only launcher, h5 and main processes connect to the distribute service.
        if (isSpecialProcess(processName) || TextUtils.equals(processName, QuickAppManager.getPackageName())) {
            DistributeClient.getInstance().connectService();
        }
    }

    /**
     * Reports only when the protocol background check passes: it sends the stack trace as error
     * code 1109 and, in launcher or h5 processes, also sends a loadFailure start-rate event keyed
     * by app package or, failing that, by process name.
     */
    private void reportInitException(Context context, Throwable throwable) {
        if (ProtocolManager3.instance.checkProtocolBackground()) {
            String stackMessage = getStackTraceString(throwable);
            String packageName = getCurrentProcessName(context);
            FastLogUtils.eF(TAG, "process exception:" + stackMessage);
            BiReportApi.getInstance().reportError(context, packageName, stackMessage, 1109, throwable.toString());
            // This is the raw process name, which is different from the tracked app package name
            // above; isSpecialProcess must test the raw name.
            String key = ProcessUtils.getCurrentProcessName(context);
            if (isSpecialProcess(key)) {
                AppStartRate.INSTANCE.reportEventWithError(packageName == null ? key : packageName,
                        "loadFailure", -1, "", "", 37);
            }
        }
    }

    /**
     * 设置数据目录隔离
     *
     * @param processName 当前进程名称
     */
    private void setWebViewDataSuffix(String processName) {
        // Only on API 28 and above, where the call exists, and only for a non-empty name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(processName)) {
            // Keeps the text after the last dot, so a name like com.example.host:game yields
            // host:game; a name with no dot gives pos -1 and the whole name is kept.
            int pos = processName.lastIndexOf(".");
            WebView.setDataDirectorySuffix(processName.substring(pos + 1));
        }

        FastLogUtils.iF(TAG, "webViewSetDataDirectorySuffix end");
    }

    /**
     * Returns true after a full setup or after the early return in an isolated process, and false
     * only when core setup throws IllegalStateException, in which case the task group is never
     * started.
     */
    public boolean initialize(@NonNull Application application, final QuickAppConfig config) {
        initialized = true;
        setDebuggableFlag(application);
        initFastAppLog(application, config);

        // Isolated processes get only the debug flag and logging.
        if (Process.isIsolated()) {
            FastLogUtils.w("this is sandbox process");
            return true;
        }
        ActivityProvider.instance.init(application, null);
        applyConfig(application, config);

        // Raw process name from ProcessUtils, not the app-resolved name from
        // getCurrentProcessName; initCoreServices and the task group branch on it.
        String processName = ProcessUtils.getCurrentProcessName(application);
        try {
            initCoreServices(application, processName);
        } catch (IllegalStateException exception) {
            String errMsg = "syncInitTask IllegalStateException : " + exception.getMessage();
            FastLogUtils.eF(TAG, errMsg);
            return false;
        }

        startInitGroup(application, processName);
        // Produces one line such as
        // APP-START:,getAppVersionName:1.0,getVersionCode:5,curProcessName:com.example.app.
        String appInfoStr = "APP-START:" + ","
                + "getAppVersionName:" + FastUtils.getAppVersionName(application) + ",";
        appInfoStr += "getVersionCode:" + FastUtils.getAppVersionCode(application) + ",";
        appInfoStr += "curProcessName:" + processName;
        FastLogUtils.iF(TAG, appInfoStr);

        // The provider always returns 1, so the host environment code passed to QuickGameSdk here
        // is 1.
        ProviderHolder.setProvider(() -> 1);
        QuickGameSdk.getInstance().setHostEnvironmentCode(ProviderHolder.getProviderValue());
        return true;
    }

    /**
     * True once initialize has been called, whatever that call returned.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the FLAG_DEBUGGABLE bit from the application info and falls back to false on any
     * exception, so later checks treat the build as a release.
     */
    public void setDebuggableFlag(Application application) {
        try {
            ApplicationInfo appInfo = application.getApplicationInfo();
            QAEnvironment.setApkDebugable((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            QAEnvironment.setApkDebugable(false);
        }
    }

    /**
     * Blocks the calling thread for at most one second; on timeout awaitCompletion returns false,
     * and this method returns anyway while the group keeps running.
     */
    public void awaitInitGroup() {
        if (initGroup == null) {
            return;
        }
        boolean success = initGroup.awaitCompletion(1, TimeUnit.SECONDS);
        if (!success) {
            String msg = "Creator execution failed, creator: " + initGroup.getName();
        }
    }
}
