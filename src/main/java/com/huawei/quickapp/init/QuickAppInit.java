/*
 * Boots the quick app framework from an Application's onCreate. init sets the initialized flag,
 * records whether the APK is debuggable and sets up logging, then stops early in an isolated
 * sandbox process. Otherwise it installs the optional hooks and checkers from InitConfig and runs
 * syncInitTask. syncInitTask registers server request and response beans, GRS processors,
 * interface-bus implementations and whitelist helpers, using guarded registrations in the host's
 * main process and unconditional ones in child processes, and then starts the web app service.
 * asyncInitTask then builds a Creator from groups of init units and starts it, blocking up to one
 * second in some processes. The class also reports crashes caught by ActivityProtect and maps
 * process names to sandbox service classes for connectSandboxIfNeeded.
 */
package com.huawei.quickapp.init;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.android.hms.agent.common.ActivityMgr;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.apikit.execption.NotRegisterExecption;
import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appgallery.foundation.application.pkgmanage.IAppStatusManage;
import com.huawei.appgallery.foundation.deviceinfo.HwFoldScreenDeviceManager;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.GrsRegisterEx;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appmarket.framework.bean.operreport.ResultResponse;
import com.huawei.appmarket.framework.startevents.protocol.DefaultProtocolComponent;
import com.huawei.appmarket.framework.startevents.protocol.IProtocolComponent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.global.grs.GrsRegister;
import com.huawei.fastapp.FastApplicationInitUnit;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.agreement.ProtocolUtils;
import com.huawei.fastapp.api.module.DeviceModule;
import com.huawei.fastapp.api.module.OpenAppModule;
import com.huawei.fastapp.api.module.notification.NotificationModule;
import com.huawei.fastapp.api.module.webview.RecommendView;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.service.apptoolkit.OpenAppUtil;
import com.huawei.fastapp.api.utils.CheckUtils;
import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.api.utils.storage.FastAppPreferencesUtil;
import com.huawei.fastapp.api.view.webview.CheckDialogHelper;
import com.huawei.fastapp.api.view.webview.UrlHandler;
import com.huawei.fastapp.app.bi.MaintainDataHianalytics;
import com.huawei.fastapp.app.creator.Creator;
import com.huawei.fastapp.app.creator.Group;
import com.huawei.fastapp.app.creator.Priority;
import com.huawei.fastapp.app.creator.Unit;
import com.huawei.fastapp.app.dfx.DFXProviderCheck;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.huawei.fastapp.app.engine.MainToChildMsgSender;
import com.huawei.fastapp.app.hook.QuickappSDKHookManager;
import com.huawei.fastapp.app.interception.http.SubStartupRequestBean;
import com.huawei.fastapp.app.recommend.factory.AutoRecommendFactory;
import com.huawei.fastapp.app.server.QuickAppEngineServerImpl;
import com.huawei.fastapp.app.storage.SystemDPListener;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.app.ui.menuview.UnionMenu;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.app.utils.WhitelistUtils;
import com.huawei.fastapp.commons.AppDataManage;
import com.huawei.fastapp.commons.ProtocolComponentImpl;
import com.huawei.fastapp.commons.constants.QuickAppConstants;
import com.huawei.fastapp.commons.grs.FastAppServerGrsBaseProcessor;
import com.huawei.fastapp.commons.grs.FastServer;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.log.api.FastAppLogApi;
import com.huawei.fastapp.log.api.LogConfigs;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.hbs2.fastapp.HbsFastAppApplication;
import com.huawei.hbs2.framework.GlobalConfig;
import com.huawei.hbs2.framework.HbsWebAppService;
import com.huawei.hbs2.sandbox.HbsWebAppSandbox;
import com.huawei.hms.network.NetworkKit;
import com.huawei.secure.android.common.activity.protect.ActivityProtect;
import com.huawei.secure.android.common.activity.protect.ExceptionHandler;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.bridge.QABridgeManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds its state (init flag, Creator, started service component) on the single eagerly created
 * INSTANCE, so callers should go through getInstance rather than constructing their own copy.
 */
public class QuickAppInit {
    private static final String TAG = "QuickAppInit";
    /**
     * Set to true at the very start of init, before any step runs, so it stays true even when init
     * later returns false or stops early in a sandbox process.
     */
    private boolean isInit = false;
    /**
     * Assigned by asyncInitTask; while it is null, waitAfterOnCreate does nothing.
     */
    private Creator creator;

    private static final QuickAppInit INSTANCE = new QuickAppInit();

    /**
     * Holds the result of startService; once it is non-null, startHbsService returns at once. It
     * stays null if starting the service threw, so a later call tries again.
     */
    private ComponentName hbsComponent;

    /**
     * 提供 QuickAppInit 单例对象
     *
     * @return 返回单例对象
     */
    public static QuickAppInit getInstance() {
        return INSTANCE;
    }

    /**
     * 入口方法(Application.onCreate()方法中调用)
     *
     * @param app 全局 Application 对象
     */

    public boolean init(@NonNull Application app, InitConfig config) {
        // 快应用全局初始化完成标识
        isInit = true;
        // 设置框架调试状态
        setApkDebugMode(app);
        // 初始化快应用日志
        initFastAppLog(app, config);
        // 判断是否处于沙箱进程，如果是则不做进一步处理
        if (android.os.Process.isIsolated()) {
            // In an isolated process init returns true here, after only the debug flag and logging
            // are set: no hooks, no network, no server registration and no Creator.
            FastLogUtils.w("this is sandbox process");
            return true;
        }
        ActivityMgr.INST.init(app, null);
        // 初始化快应用内部使用的各种 Hook
        if (config.getGradeRestrictHook() != null) {
            // Each hook and checker is installed only when the config supplies it; a null value
            // leaves whatever the hook manager or utility already holds.
            QuickappSDKHookManager.getInstance().setIGradeRestrictHook(config.getGradeRestrictHook());
        }
        if (config.getHostShortcutHook() != null) {
            QuickappSDKHookManager.getInstance().setHostShortcutHook(config.getHostShortcutHook());
        }

        if (config.getAgreementUtil() != null) {
            AgreementUtil.INST.init(app, config.getAgreementUtil());
        }

        if (config.getProtocolSDKChecker() != null) {
            ProtocolUtils.INSTANCE.init(app, config.getProtocolSDKChecker());
        }

        // 快应用包名Hook
        HbsFastAppApplication.setPackageNameHook();

        // The process name picks the branches in both tasks: main process versus child process in
        // syncInitTask, and waiting versus not waiting in asyncInitTask.
        String curProcessName = ProcessUtils.getCurrentProcessName(app);
        try {
            // syncInitTask runs before asyncInitTask. An IllegalStateException from it makes init
            // return false, and then no Creator is built or started. Other runtime exceptions are
            // not caught here and leave init.
            syncInitTask(app, curProcessName);
        } catch (IllegalStateException e) {
            Log.e(TAG, "syncInitTask IllegalStateException : " + e.getMessage());
            return false;
        }
        asyncInitTask(app, curProcessName);
        // The concatenation produces one line such as
        // "APP-START:,getAppVersionName:1.0,getVersionCode:10,curProcessName:com.example.host",
        // with a comma directly after the colon.
        String version = "APP-START:" + ",getAppVersionName:" + FastUtils.getAppVersionName(app);
        version += ",getVersionCode:" + FastUtils.getAppVersionCode(app);
        version += ",curProcessName:" + curProcessName;
        FastLogUtils.iF(TAG, version);
        Log.i(TAG, "onCreate end!");
        return true;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * 设置App是否进入调试状态
     *
     * @param app 应用上下文
     */
    public void setApkDebugMode(Application app) {
        try {
            // Tests the FLAG_DEBUGGABLE bit of the manifest flags. Any exception falls back to
            // false. This runs before initFastAppLog because the default log config reads this
            // value to decide whether to print logs.
            QAEnvironment.setApkDebugable((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            QAEnvironment.setApkDebugable(false);
        }
    }

    // 异步初始化任务
    private void asyncInitTask(Application app, @NonNull String curProcessName) {
        // Replaces any earlier Creator on each call, so waitAfterOnCreate only waits on the most
        // recent one.
        creator = initCreator(curProcessName, app);
        creator.start();
        // Launcher processes (names starting with APP_LAUNCHER) and the H5 process start the
        // Creator without blocking. Every other process, the main one included, waits up to one
        // second in waitAfterOnCreate.
        if (!curProcessName.startsWith(QuickAppConstants.APP_LAUNCHER) &&
            !ProcessUtils.h5Key.equals(curProcessName)) {
            waitAfterOnCreate();
        }
    }

    // 同步初始化任务
    private void syncInitTask(Application app, @NonNull String curProcessName) {
        Log.i(TAG, "syncInitTask!");
        // appContext替换
        ApplicationWrapper.init(app);
        initNetworkKit(app);
        // Android only accepts a WebView data directory suffix before any WebView is used in the
        // process, otherwise it throws IllegalStateException. init catches that exception and
        // returns false, so this call has to stay early.
        webViewSetDataDirectorySuffix(curProcessName);
        // Treats the process as the main process only when its name equals the host package name
        // exactly; every other process takes the child branch.
        if (HostUtil.getHostPackageName().equals(curProcessName)) {
            FastLogUtils.d(TAG, "main process fastserver not inited" + curProcessName);
            // Installs the engine server only when none is set, so an implementation that is
            // already in place is kept.
            if (!FastServer.isInitialized()) {
                FastServer.setServerImpl(new QuickAppEngineServerImpl());
            }
            AppLifetimeManager.getInstance().registerLifetimeListener(app);

            // Registers the processor for service type 28 only when neither the general GRS
            // processor nor a type-28 processor exists, so an existing registration wins.
            if (GrsRegister.getProcesser() == null && GrsRegisterEx.getProcesser(28) == null) {
                FastLogUtils.d(TAG, "GrsRegister has not registered");
                AppStoreType.setDefaultServiceType(28);
                GrsRegisterEx.setProcesser(28, new FastAppServerGrsBaseProcessor());
            }

            try {
                // Creating the response bean serves as the check. If it throws
                // InstantiationException, StartupResponse is registered through ServerAgent.
                // IllegalAccessException is only logged, and nothing is registered.
                ServerReqRegister.registerWhiteList("client.front2");
                ServerReqRegister.createResponseBean("client.front2");
                FastLogUtils.d(TAG, "StartupRequestBean has registered");
            } catch (InstantiationException e) {
                ServerAgent.registerResponse("client.front2", StartupResponse.class);
            } catch (IllegalAccessException e) {
                FastLogUtils.e(TAG, "StartupRequestBean exception " + e.getMessage());
            }

            try {
                // Same pattern as the block above, except the InstantiationException fallback
                // registers ResultResponse through ServerReqRegister.
                ServerReqRegister.registerWhiteList("client.operReport");
                ServerReqRegister.createResponseBean("client.operReport");
                FastLogUtils.d(TAG, "OperReportRequest has registered");
            } catch (InstantiationException e) {
                ServerReqRegister.registerResponse("client.operReport", ResultResponse.class);
            } catch (IllegalAccessException e) {
                FastLogUtils.e(TAG, "OperReportRequest exception " + e.getMessage());
            }

            try {
                // callMethod serves as a presence test: NotRegisterExecption means no
                // IAppStatusManage is bound, and AppDataManage is registered in that case.
                InterfaceBusManager.callMethod(IAppStatusManage.class);
                FastLogUtils.d(TAG, "IAppStatusManage has registered");
            } catch (NotRegisterExecption e) {
                InterfaceBusManager.registerMethod(IAppStatusManage.class, new AppDataManage());
            }

            try {
                IProtocolComponent iProtocolComponent =
                    InterfaceBusManager.callMethod(IProtocolComponent.class);
                // A bound DefaultProtocolComponent is replaced with ProtocolComponentImpl, and so
                // is a missing binding. Any other bound implementation is kept.
                if (iProtocolComponent instanceof DefaultProtocolComponent) {
                    InterfaceBusManager.registerMethod(IProtocolComponent.class, new ProtocolComponentImpl());
                } else {
                    FastLogUtils.d(TAG, "IProtocolComponent has registered");
                }
            } catch (NotRegisterExecption e) {
                InterfaceBusManager.registerMethod(IProtocolComponent.class, new ProtocolComponentImpl());
            }
        } else {
            // 多进程设置AppInfoMgr的childContext
            MainToChildMsgSender.registerChild(app);
            // Child processes register everything without checking what exists, and also add
            // SubStartupRequestBean for "client.front2", which the main-process branch never
            // registers.
            FastServer.setServerImpl(new QuickAppEngineServerImpl());
            ServerReqRegister.registerWhiteList("client.front2");
            ServerReqRegister.registerWhiteList("client.operReport");
            ServerReqRegister.registerAddRequestBean("client.front2", SubStartupRequestBean.class);
            ServerReqRegister.registerResponse("client.front2", StartupResponse.class);
            ServerReqRegister.registerResponse("client.operReport", ResultResponse.class);
            AppStoreType.setDefaultServiceType(28);
            GrsRegisterEx.setProcesser(28, new FastAppServerGrsBaseProcessor());
            InterfaceBusManager.registerMethod(IAppStatusManage.class, new AppDataManage());
        }
        // Both branches share the steps from here on. Each whitelist consumer receives its own new
        // WhitelistUtils built on the same Application.
        SystemDynamicPermission.setSystemDynamicPermissionListener(new SystemDPListener(app));
        FastAppPreferencesUtil.setFastAppPreferences(FastAppPreferences.getInstance(app));
        OpenAppUtil.setHook(new OpenAppModule());
        DeviceModule.setWhiteListContext(new WhitelistUtils(app));
        NotificationModule.setWhiteListContext(new WhitelistUtils(app));
        CheckDialogHelper.setWhiteList(new WhitelistUtils(app));
        UrlHandler.setWhiteListContext(new WhitelistUtils(app));
        UnionMenu.setWhiteListContext(new WhitelistUtils(app));
        CheckUtils.setDFXProviderCheck(new DFXProviderCheck());
        WhitelistUtilProxy.setWhitelistUtil(new WhitelistUtils(app));
        FastLogUtils.iF(TAG, "startMonitorFoldDisplayMode!");
        HwFoldScreenDeviceManager.startMonitorFoldDisplayMode();
        // 框架loader和debug模式不需要ActivityProtect
        if (!(QAEnvironment.isApkDebugable() || QAEnvironment.isApkLoader())) {
            initActivityProtect(app);
        }

        // The recommend factory is installed only when the host app type has been set; otherwise
        // RecommendView keeps its current factory.
        if (HostUtil.isHostAppTypeSet()) {
            RecommendView.setFactory(new AutoRecommendFactory());
        }
        // 启动服务
        startHbsService(app);
        Log.i(TAG, "syncInitTask end!");
    }

    /**
     * 初始化快应用日志
     *
     * @param app 应用上下文
     * @param config InitConfig 对象
     */
    private void initFastAppLog(@NonNull Application app, @NonNull InitConfig config) {
        // Logging is set up only once per process, and later init calls keep the first
        // configuration. A custom adapter takes precedence; otherwise the built-in config prints
        // only when the APK is debuggable and tags logs "FastAPP".
        if (!FastAppLogApi.isInitialized()) {
            if (config.getLogAdapter() != null) {
                // 自定义日志
                FastAppLogApi.init(config.getLogAdapter());
            } else {
                FastAppLogApi.init(app, new LogConfigs.Builder()
                    .setLogPrintFlag(QAEnvironment.isApkDebugable())
                    .setLogTag("FastAPP")
                    .setTraceStack(false)
                    .setBetaVersion(false)
                    .build());
            }
        }
    }

    // 初始化智能网络加速
    private void initNetworkKit(Context context) {
        // Builds the options string {"core_switch_ai":false}. If put fails, the error is logged
        // and the object is still serialized and passed on.
        JSONObject o = new JSONObject();
        try {
            o.put("core_switch_ai", false);
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "NetworkKit init JSONException");
        }
        // The callback only logs the result. init does not wait for it, and it does not change any
        // state here.
        NetworkKit.init(context, new NetworkKit.Callback() {
            @Override
            public void onResult(boolean b) {
                // init result
                FastLogUtils.iF(TAG, "NetworkKit init result" + b);
            }
        }, o.toString());
    }

    // 启动服务
    private void startHbsService(Context context) {
        if (hbsComponent != null) {
            FastLogUtils.iF(TAG, "Hbs service has been started.");
            return;
        }
        FastLogUtils.iF(TAG, "begin start hbs service");
        // Explicit intent to HbsWebAppService, with the action and the launcher category set.
        Intent serviceIntent = new Intent(context, HbsWebAppService.class);
        serviceIntent.setAction("com.huawei.hbs2.framework.START_SERVICE");
        serviceIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            // Android can throw IllegalStateException when a service is started while the app is
            // in the background. Both caught exceptions only log and leave hbsComponent null.
            hbsComponent = context.startService(serviceIntent);
        } catch (SecurityException e) {
            FastLogUtils.e(TAG,
                "HbsWebAppBaseActivity.connectToService: fail to connect framework service, error: "
                    + e.getMessage());
        } catch (IllegalStateException e) {
            FastLogUtils.eF(TAG, "startHbsService IllegalStateException");
        }
    }

    private void initActivityProtect(Application app) {
        // Activity 保护初始化
        ActivityProtect.init(app, new ExceptionHandler() {
            @Override
            protected void onBandageExceptionHappened(Throwable ex) {
                uploadThrowable(app, ex);
                // 捕获到主线程的崩溃(如绷带方案失效的崩溃和外层 Throwable.UncaughtException)
            }

            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable ex) {
                uploadThrowable(app, ex);
                // 捕获到子线程的崩溃(崩溃 Activity 为空)
            }
        });
    }

    private void uploadThrowable(Context context, Throwable throwable) {
        // The crash is reported only when the background protocol check passes; otherwise it is
        // dropped without logging. The report carries event code 1079, the stack trace text and
        // throwable.toString().
        if (ProtocolUtils.INSTANCE.checkProtocolBackground()) {
            String stackTraceToString = getStackTraceToString(throwable);
            String packageName = getCrashPackageName(context);
            MaintainDataHianalytics.getInstance()
                .reportFastAppCrashExceptionToBI(context, packageName, stackTraceToString,
                    1079, throwable.toString());
        }
    }

    private String getCrashPackageName(Context context) {
        String packageName;
        String processName = ProcessUtils.getCurrentProcessName(context);
        String appName = context.getPackageName();
        // If the process name equals the app's package, for example "com.example.host" in both,
        // that name is used. Otherwise the package of the top quick app is used, or the raw
        // process name when no quick app is known yet.
        if (appName.equals(processName)) {
            packageName = appName;
        } else {
            // 如果走到这里说明是快应用进程，但进程名为0，1，2，3，4，5， h5
            AppPackageInfo pkgInfo = AppLifecycleManager.instance.getTopPackageInfo();
            if (pkgInfo != null) {
                packageName = pkgInfo.getPackageName();
            } else {
                // 如果走进这里说明还没有获取到快应用包名
                packageName = processName;
            }
        }
        return packageName;
    }

    private String getStackTraceToString(Throwable throwable) {
        String stackMessage = "";
        // Try-with-resources closes the writer and the stream in reverse order. The flush is
        // needed because OutputStreamWriter buffers bytes; without it, toString could miss part of
        // the trace. On failure the method returns an empty string.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(baos, StandardCharsets.UTF_8))) {
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            stackMessage = baos.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            FastLogUtils.e(TAG, "UnsupportedEncodingException fail");
        } catch (IOException e) {
            FastLogUtils.e(TAG, "IOException fail");
        }
        return stackMessage;
    }

    /**
     * Each group is filled through an anonymous LinkedList subclass with an instance initializer.
     * The serialVersionUID exists because LinkedList is Serializable. Every unit uses MEDIUM
     * priority, and groups are handed to the Creator in the order init, hbs, jsb.
     */
    private Creator initCreator(@NonNull String curProcessName, @NonNull Application app) {
        // init-group
        Group initGroup = Group.createGroup("init-group");
        initGroup.addUnits(new LinkedList<Unit<?>>() {
            private static final long serialVersionUID = 3943945118185646661L;

            {
                add(FastApplicationInitUnit.createInitCertUnit(Priority.MEDIUM));
                add(FastApplicationInitUnit.createInitQuickCommonUnit(Priority.MEDIUM, app));
                add(FastApplicationInitUnit.createInitPushToolUnit(Priority.MEDIUM, app));
                add(FastApplicationInitUnit.createInitSubPackageManagerUnit(Priority.MEDIUM, app));
                add(FastApplicationInitUnit.createInitPrefetchManagerUnit(Priority.MEDIUM, app));
                add(FastApplicationInitUnit.createInitFrescoUnit(Priority.MEDIUM, app));
            }
        });
        // hbs-group
        Group hbsGroup = Group.createGroup("hbs-group");
        hbsGroup.addUnits(new LinkedList<Unit<?>>() {
            private static final long serialVersionUID = 4002813633952719284L;

            {
                // The hbs group takes the raw Application for most units, but the preload-dummy
                // check receives app.getApplicationContext().
                add(FastApplicationInitUnit.createConnectSandboxUnit(Priority.MEDIUM, app));
                add(FastApplicationInitUnit.createInitFastEngineUnit(Priority.MEDIUM, app));
                add(FastApplicationInitUnit.createCheckPreloadDummyAppUnit(Priority.MEDIUM,
                    app.getApplicationContext()));
                add(FastApplicationInitUnit.createInitGlideUnit(Priority.MEDIUM, app));
            }
        });

        // 非车机设备才初始化 jsb-group
        if (!DeviceInfoUtil.isAutoDevice(app)) {
            // jsb-group
            Group jsbGroup = Group.createGroup("jsb-group");
            jsbGroup.addUnits(new LinkedList<Unit<?>>() {
                private static final long serialVersionUID = 4002813633952719285L;

                {
                    add(FastApplicationInitUnit.createInitJsbFrameworkUnit(Priority.MEDIUM, app));
                }
            });
            // Automotive devices get only the init and hbs groups. All other devices also get the
            // jsb group.
            return new Creator(curProcessName, app.getPackageName(), Arrays.asList(initGroup, hbsGroup, jsbGroup));
        } else {
            return new Creator(curProcessName, app.getPackageName(), Arrays.asList(initGroup, hbsGroup));
        }
    }

    private void webViewSetDataDirectorySuffix(String curProcessName) {
        // 多进程使用 WebView 时按进程名区分数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(curProcessName)) {
            // Keeps the text after the last dot, so "com.example.host:h5" gives "host:h5" and
            // "com.example.host" gives "host". A name with no dot is kept whole, because
            // lastIndexOf returns -1. Nothing is set below Android P or for an empty name.
            WebView.setDataDirectorySuffix(curProcessName.substring(curProcessName.lastIndexOf(".") + 1));
        }
        FastLogUtils.iF(TAG, "webViewSetDataDirectorySuffix end");
    }

    private static Class<?> getSandBoxServiceClass(String process) {
        // The map is rebuilt on every call. It maps the six launcher keys, the H5 key and the
        // service name to their sandbox instance classes, and any other name returns null.
        Map<String, Class> processPool = new HashMap<>();
        processPool.put(ProcessUtils.launcher0Key, HbsWebAppSandbox.SandboxInstance0.class);
        processPool.put(ProcessUtils.launcher1Key, HbsWebAppSandbox.SandboxInstance1.class);
        processPool.put(ProcessUtils.launcher2Key, HbsWebAppSandbox.SandboxInstance2.class);
        processPool.put(ProcessUtils.launcher3Key, HbsWebAppSandbox.SandboxInstance3.class);
        processPool.put(ProcessUtils.launcher4Key, HbsWebAppSandbox.SandboxInstance4.class);
        processPool.put(ProcessUtils.launcher5Key, HbsWebAppSandbox.SandboxInstance5.class);
        processPool.put(ProcessUtils.h5Key, HbsWebAppSandbox.SandboxInstanceH5.class);
        processPool.put(GlobalConfig.Name.SERVICE_NAME, HbsWebAppSandbox.SandboxInstanceForService.class);

        return processPool.get(process);
    }

    public static void connectSandboxIfNeeded(Application mContext, String curProcessName) {
        // 如果是主进程就设置不使用沙箱模式
        if (HostUtil.getHostPackageName().equals(curProcessName)) {
            QAEnvironment.disableSandboxFeature();
        }
        if (!QAEnvironment.isSandboxFeatureDisabled()) {
            Class<?> sandBoxService = getSandBoxServiceClass(curProcessName);
            if (sandBoxService != null) {
                QABridgeManager.getInstance()
                    .connectSandbox(mContext, new ComponentName(mContext.getPackageName(), sandBoxService.getName()));
            }
        }
    }

    public void waitAfterOnCreate() {
        // Waits at most one second for the Creator. A timeout or failure is only logged and does
        // not stop init; with no Creator the method returns at once.
        if (creator != null && !creator.await(1, TimeUnit.SECONDS)) {
            FastLogUtils.e(TAG, "Creator execution failed, creator: " + creator.getName());
            Log.e(TAG, "Creator execution failed, creator: ");
        }
    }
}
