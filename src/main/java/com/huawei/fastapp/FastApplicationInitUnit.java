/*
 * Builds the named startup Units that prepare the quick-app runtime in each process: engine and
 * module registration, sandbox connection, certificate verifier, Fresco and Glide, push, prefetch
 * and subpackage managers, the script bridge framework, device id setup and a preload-process
 * check. Each create method returns the unit UnitFactory already holds under its name, or builds
 * one from a priority, a task, a process excluder and a wait flag. The quick-common unit also
 * installs lifecycle hooks: cleanup when the last activity is destroyed, process exit on a
 * matching broadcast, and a shortcut guide check when an activity finishes.
 */
package com.huawei.fastapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.huawei.fastapp.agreement.ProtocolUtils;
import com.huawei.fastapp.api.module.hwpush.HwPush;
import com.huawei.fastapp.api.module.hwpush.PushTool;
import com.huawei.fastapp.api.module.ml.MLKitQuickAsrModuleStub;
import com.huawei.fastapp.api.module.ml.MLKitQuickTranslateModuleStub;
import com.huawei.fastapp.api.module.ml.MLKitQuickTtsModuleStub;
import com.huawei.fastapp.api.module.notification.NotificationModule;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.app.creator.Priority;
import com.huawei.fastapp.app.creator.Unit;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.device.DeviceTssModuleImpl;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.tortetia.litegames.FastEngineInitializer;
import com.huawei.fastapp.app.processManager.GetProcessNameTask;
import com.huawei.fastapp.app.security.CertificateHelper;
import com.huawei.fastapp.app.shortcut.ShortcutButton;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.commons.BusinessCleaner;
import com.huawei.fastapp.core.FastAppBaseActivity;
import com.huawei.fastapp.core.FastBridgeManager;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.core.NetworkConnectivityMonitor;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.PageStatus;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.distribute.process.ProcessManager;
import com.huawei.fastapp.distribute.rpkload.RpkLoader;
import com.huawei.fastapp.distribute.rpkload.update.RpkUpdateTask;
import com.huawei.fastapp.distribute.security.CertificateVerifier;
import com.huawei.fastapp.distribute.utils.OKHttpRequestSingleton;
import com.huawei.fastapp.executor.FastAPPExecutor;
import com.huawei.fastapp.preload.PreLoaderReceiver;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastsdk.FastSDKFrescoUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.subpackage.SubPackageManager;
import com.huawei.hbs2.framework.prefetch.PrefetchManager;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickgame.module.shortcut.ShortcutModule;
import com.huawei.quickgame.module.update.UpdaterModule;
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule;
import com.huawei.quickgame.quickmodule.api.whitelist.NetworkLessWhiteListManager;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.QuitGridAdUtil;
import com.huawei.quickapp.init.QuickAppInit;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.AbstractCollection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastApplicationInitUnit {
    public static final String OOBE_PROCESS_NAME = "com.huawei.fastapp.oobeprocess";

    /**
     * The excluders isHmsMessageServiceProcess and isHmsMessageProcess compare the running process
     * name against this exact string.
     */
    public static final String HMS_PROCESS_NAME = "com.huawei.fastapp:HmsMessageService";

    private static final String LOG_TAG = FastApplicationInitUnit.class.getSimpleName();

    /**
     * Milliseconds that delayExitProcess waits on the main thread before killing the process after
     * a matching exit broadcast.
     */
    private static final int EXIT_DELAY_MS = 50;

    /**
     * Maps a launcher process name to the PreLoaderReceiver subclass that startPreloadProcess
     * targets with its explicit broadcast; the initial capacity of 6 equals the most entries the
     * initializer can add.
     */
    private static final Map<String, Class<? extends PreLoaderReceiver>> PRELOAD_RECEIVER_MAP =
        new HashMap<String, Class<? extends PreLoaderReceiver>>(6) {
            // HashMap is Serializable, so this anonymous subclass declares its own
            // serialVersionUID.
            private static final long serialVersionUID = 2792432225938772765L;
            {
                put(ProcessUtils.launcher0Key, PreLoaderReceiver.PreLoaderReceiver0.class);
                put(ProcessUtils.launcher1Key, PreLoaderReceiver.PreLoaderReceiver1.class);
                put(ProcessUtils.launcher2Key, PreLoaderReceiver.PreLoaderReceiver2.class);
                put(ProcessUtils.launcher3Key, PreLoaderReceiver.PreLoaderReceiver3.class);

                // The first four keys are always added; launcher4Key and launcher5Key follow only
                // while size() is below the launcher process count. With four distinct keys
                // already present, a count of 5 adds launcher4Key and then stops, a count of 6 or
                // more adds both, and a count of 4 or less adds neither.
                int maxCount = ProcessManager.getLauncherProcessCount();
                if (size() < maxCount) {
                    put(ProcessUtils.launcher4Key, PreLoaderReceiver.PreLoaderReceiver4.class);
                }
                if (size() < maxCount) {
                    put(ProcessUtils.launcher5Key, PreLoaderReceiver.PreLoaderReceiver5.class);
                }
            }
        };

    /**
     * Unit names. Each create method first asks UnitFactory.findExisting for its name and returns
     * that unit if one is found, so repeated calls hand back the existing unit instead of building
     * another.
     */
    public static final String INIT_PREFETCH_MANAGER = "InitPrefetchManager";

    public static final String INIT_SUB_PACKAGE_MANAGER = "InitSubPackageManager";

    public static final String INIT_JSB_FRAMEWORK = "InitJsbFramework";

    public static final String INIT_FAST_ENGINE = "InitFastEngine";

    public static final String INIT_RESTRICTION = "InitRestriction";

    public static final String INIT_EVENT_LISTENER = "InitEventListener";

    public static final String CONNECT_SANDBOX = "ConnectSandbox";

    public static final String CONNECT_PLUGIN_SANDBOX = "ConnectPluginSandbox";

    public static final String INIT_QUICK_COMMON = "InitQuickCommon";

    public static final String INIT_GLIDE = "InitGlide";

    public static final String INIT_AGREEMENT_MGR = "InitAgreementMgr";

    public static final String INIT_FRESCO = "InitFresco";

    public static final String INIT_VUDID = "InitVudid";

    public static final String INIT_OTHERS = "InitOthers";

    public static final String INIT_CERT = "InitCert";

    public static final String INIT_PUSH_TOOL = "InitPushTool";

    public static final String CHECK_PRELOAD_DUMMY_APP_PROCESS = "CheckPreloadDummyAppProcess";

    /**
     * The preload-process check runs before the shared OkHttp client is requested, all in this one
     * task.
     */
    private static Object initOkHttpAndPreload(Context context, Unit<?> self) throws Exception {
        startPreloadProcess(context);
        OKHttpRequestSingleton.getInstance().getClient();
        // Every task in this class ends by returning void.class; none of them hands data back to
        // its unit.
        return void.class;
    }

    private static Object initSandboxTask(Application app, Unit<?> self) throws Exception {
        // Passes the process name taken from the unit's binder; connectSandboxIfNeeded decides
        // whether this process actually connects.
        QuickAppInit.connectSandboxIfNeeded(app, self.getBinder().processName());
        return void.class;
    }

    private static Object verifyCertificateTask(Unit<?> self) throws Exception {
        // Initializes the shared verifier with the bundled CertificateHelper.CERTIFICATE and a
        // fixed label string; nothing from the unit is used.
        CertificateVerifier.getInstance().initialize(CertificateHelper.CERTIFICATE, "Huawei APK Production");
        return void.class;
    }

    private static Object initFastEngineTask(Application app, Unit<?> self) throws Exception {
        // The process name from the binder is used only in initFastEngine's debug log.
        initFastEngine(app, self.getBinder().processName());
        return void.class;
    }

    private static void initFresco(Application app) {
        FastSDKFrescoUtils.initialize(app, null);
    }

    private static Object initFrescoTask(Application app, Unit<?> self) throws Exception {
        // In the process whose name equals the application package, Fresco is initialized on the
        // callback executor, so the task returns before Fresco is ready. In any other process it
        // is initialized on the calling thread before the task returns.
        if (app.getPackageName().equals(self.getBinder().processName())) {
            FastAPPExecutor.getCallbackExecutor().execute(() -> initFresco(app));
        } else {
            FastSDKFrescoUtils.initialize(app, null);
        }
        return void.class;
    }

    private static void initGlide(Application app) {
        // Glide.get creates Glide's singleton on first use, so calling it here builds that
        // instance ahead of any image load.
        Glide.get(app);
    }

    private static Object initGlideTask(Application app, Unit<?> self) throws Exception {
        // Glide is set up early only when checkProtocolBackground() returns true, and then
        // asynchronously on the callback executor. Otherwise the task does nothing, and Glide is
        // created lazily the first time it is used.
        if (ProtocolUtils.INSTANCE.checkProtocolBackground()) {
            FastAPPExecutor.getCallbackExecutor().execute(() -> initGlide(app));
        }
        return void.class;
    }

    private static Object initPushToolTask(Application app, Unit<?> self) throws Exception {
        PushTool.INSTANCE.init(app);
        return void.class;
    }

    private static Object initQuickCommonTask(Application app, Unit<?> self) throws Exception {
        // This is the only unit whose excluder is isHmsMessageProcess; all of its work happens in
        // initQuickAppCallbacks.
        initQuickAppCallbacks(app);
        return void.class;
    }

    private static void initVudid(Application app) {
        FastLogUtils.iF(LOG_TAG, "initVudid from fastapp application");
        DeviceTssModuleImpl.getInstance().initVudid(app);
    }

    private static Object initVudidTask(Application app, Unit<?> self) throws Exception {
        // initVudid is always handed to the callback executor, so this task returns before
        // initVudid logs or runs.
        FastAPPExecutor.getCallbackExecutor().execute(() -> initVudid(app));
        return void.class;
    }

    private static void exitProcess(Context applicationContext) {
        FastLogUtils.i(LOG_TAG, "exit");
        // The value is the current process name; a null result skips the kill and leaves the
        // process running.
        String packageName = ProcessUtils.getCurrentProcessName(applicationContext);
        if (packageName != null) {
            ProcessUtils.killProcessByName(applicationContext, packageName);
        }
    }

    private static void delayExitProcess(final Context applicationContext, int millis) {
        FastLogUtils.i(LOG_TAG, "delay exit:" + millis);
        // The handler is bound to the main looper, so the kill runs on the main thread after
        // millis. Main-thread messages that are due earlier run first.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.postDelayed(() -> exitProcess(applicationContext), millis);
    }

    private static boolean isNotHostProcess(@NonNull Unit<?> self, @NonNull String processName) {
        // Compares against HostUtil's host package name rather than the Application's package; it
        // returns true for every process whose name differs.
        return !processName.equals(HostUtil.getHostPackageName());
    }

    /**
     * A preload process is broadcast to only when getPreloadProcessNames finds no idle one. The first
     * launcher process not already running is chosen, and at most one is started per call.
     */
    private static void startPreloadProcess(Context applicationContext) {
        // A null or non-ActivityManager result makes the method return without starting anything.
        Object service = applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activityManager = null;
        if (service instanceof ActivityManager) {
            activityManager = (ActivityManager) service;
        } else {
            FastLogUtils.w(LOG_TAG, "obj cannot cast ActivityManager");
        }
        if (activityManager == null) {
            return;
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
            activityManager.getRunningAppProcesses();
        // Widgets stored in FastAppDBManager serve as the permanent processes; with the running
        // list and an empty map they decide which names getPreloadProcessNames returns.
        FastAppDBManager dbManager = new FastAppDBManager(applicationContext);
        List<AppProcessItem> permanentProcesses = dbManager.queryAllWidgets();
        List<String> toStartProcesses = GetProcessNameTask.getPreloadProcessNames(
            runningAppProcesses, permanentProcesses, new HashMap<String, String>(0));

        // A broadcast is sent only when that list is empty; a non-empty list ends the method
        // without starting anything.
        if (CollectionUtil.isEmpty(toStartProcesses)) {
            // Names left after every running process name is removed belong to launchers not yet
            // running. For example, names A, B and C with A running leave B and C, so B is picked.
            List<String> launcherProcessNames = ProcessManager.getProcessNames();
            for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                launcherProcessNames.remove(process.processName);
            }
            if (CollectionUtil.isEmpty(launcherProcessNames)) {
                return;
            }
            FastLogUtils.iF(LOG_TAG, "start preload process: " + launcherProcessNames.get(0));
            Intent intent = new Intent();
            // The explicit receiver class and package address the broadcast to this app's
            // receiver, and FLAG_RECEIVER_FOREGROUND has it delivered at foreground priority.
            intent.setClass(applicationContext, PRELOAD_RECEIVER_MAP.get(launcherProcessNames.get(0)));
            intent.setPackage(applicationContext.getPackageName());
            intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            applicationContext.sendBroadcast(intent);
        }
    }

    @Nullable
    public static Unit<Void> createCheckPreloadDummyAppUnit(@NonNull Priority priority,
            @NonNull Context applicationContext) {
        // A unit already registered under this name is returned as it is, so a later call's
        // priority argument has no effect on it.
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(CHECK_PRELOAD_DUMMY_APP_PROCESS);
        if (unit != null) {
            return unit;
        }

        // This unit and the cert unit use isNotHostProcess as their excluder. Like the Glide,
        // push, subpackage, prefetch and vudid units, it sets wait to false, while the other six
        // units set it to true.
        Unit.UnitBuilder builder =
            new Unit.UnitBuilder().setName(CHECK_PRELOAD_DUMMY_APP_PROCESS)
                .setPriority(priority)
                .setTask(self -> initOkHttpAndPreload(applicationContext, self))
                .setProcessExcluder(FastApplicationInitUnit::isNotHostProcess)
                .setWait(false);
        return Unit.UnitFactory.getInstance().create(builder);
    }

    @Nullable
    public static Unit<Void> createConnectSandboxUnit(@NonNull Priority priority,
            @NonNull Application app) {
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(CONNECT_SANDBOX);
        if (unit != null) {
            return unit;
        }

        Unit.UnitBuilder builder =
            new Unit.UnitBuilder().setName(CONNECT_SANDBOX)
                .setPriority(priority)
                .setTask(self -> initSandboxTask(app, self))
                .setProcessExcluder(FastApplicationInitUnit::isHmsMessageServiceProcess)
                .setWait(true);
        return Unit.UnitFactory.getInstance().create(builder);
    }

    /**
     * The constant is on the left of equals, so a null processName yields false instead of
     * throwing. Nine of the twelve create methods use this excluder.
     */
    public static boolean isHmsMessageServiceProcess(@NonNull Unit<?> self, @NonNull String processName) {
        return HMS_PROCESS_NAME.equals(processName);
    }

    private static boolean isHmsMessageProcess(@NonNull Unit<?> self, @NonNull String processName) {
        // Gives the same result as isHmsMessageServiceProcess for any non-null name, but because
        // it calls equals on processName it depends on the @NonNull contract.
        return processName.equals(HMS_PROCESS_NAME);
    }

    private static String getCurrentAppPackage() {
        // Returns an empty string, never null, when there is no top package or its name is null or
        // empty. Callers can therefore pass the result to TextUtils.isEmpty or isQuickGame
        // directly.
        String packageName = "";
        AppPackageInfo latestPackageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (latestPackageInfo != null && !TextUtils.isEmpty(latestPackageInfo.getPackageName())) {
            packageName = latestPackageInfo.getPackageName();
        }
        return packageName;
    }

    @Nullable
    public static Unit<Void> createInitCertUnit(@NonNull Priority priority) {
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(INIT_CERT);
        if (unit != null) {
            return unit;
        }

        // The task needs neither an Application nor the binder, so this factory takes only a
        // priority.
        Unit.UnitBuilder builder = new Unit.UnitBuilder().setName(INIT_CERT)
            .setPriority(priority)
            .setTask(FastApplicationInitUnit::verifyCertificateTask)
            .setProcessExcluder(FastApplicationInitUnit::isNotHostProcess)
            .setWait(true);
        return Unit.UnitFactory.getInstance().create(builder);
    }

    @Nullable
    public static Unit<Void> createInitFastEngineUnit(@NonNull Priority priority,
            @NonNull Application app) {
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(INIT_FAST_ENGINE);
        if (unit != null) {
            return unit;
        }

        Unit.UnitBuilder builder =
            new Unit.UnitBuilder().setName(INIT_FAST_ENGINE)
                .setPriority(priority)
                .setTask(self -> initFastEngineTask(app, self))
                .setProcessExcluder(FastApplicationInitUnit::isHmsMessageServiceProcess)
                .setWait(true);
        return Unit.UnitFactory.getInstance().create(builder);
    }

    private static void initFastEngine(Application app, String process) {
        // initEngine runs outside the try block, so the QAException handler below covers only the
        // registrations.
        FastEngineInitializer.initEngine(app);
        try {
            FastLogUtils.d(LOG_TAG, "initFastEngine"
                + "  getPackageName:" + app.getPackageName()
                + "  processName:" + process);
            // Glide's ViewTarget accepts a custom tag id only before it has stored any tag, so
            // this must run before images are loaded into views.
            ViewTarget.setTagId(com.huawei.appmarket.hiappbase.R.id.tag_id);

            // Each call maps a module or component name to its implementing class. A QAException
            // from any call skips every later registration in this block, and a single error is
            // logged.
            FastSDKManager.registerModule("system.shortcut", ShortcutModule.class);
            FastSDKManager.registerComponentClass("shortcut-button", ShortcutButton.class);
            FastSDKManager.registerModule("service.push", HwPush.class);
            FastSDKManager.registerModule("system.notification", NotificationModule.class);
            FastSDKManager.registerModule("service.ad", AdvertisementFactoryModule.class);
            // This is the only scoped registration here, and its flag is set to true.
            FastSDKManager.registerModuleScoped("system.updater", UpdaterModule.class, true);
            // register ml asr module
            FastSDKManager.registerModule("service.ml.asr", MLKitQuickAsrModuleStub.class);
            // register ml translate module
            FastSDKManager.registerModule("service.ml.translate", MLKitQuickTranslateModuleStub.class);
            // register ml tts module
            FastSDKManager.registerModule("service.ml.tts", MLKitQuickTtsModuleStub.class);
        } catch (QAException e) {
            FastLogUtils.e("FastApplication", "registerModule fail");
        }
    }

    @Nullable
    public static Unit<Void> createInitFrescoUnit(@NonNull Priority priority,
            @NonNull Application app) {
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(INIT_FRESCO);
        if (unit != null) {
            return unit;
        }

        Unit.UnitBuilder builder =
            new Unit.UnitBuilder().setName(INIT_FRESCO)
                .setPriority(priority)
                .setTask(self -> initFrescoTask(app, self))
                .setProcessExcluder(FastApplicationInitUnit::isHmsMessageServiceProcess)
                .setWait(true);
        return Unit.UnitFactory.getInstance().create(builder);
    }

    @Nullable
    public static Unit<Void> createInitGlideUnit(@NonNull Priority priority,
            @NonNull Application app) {
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(INIT_GLIDE);
        if (unit != null) {
            return unit;
        }

        Unit.UnitBuilder builder =
            new Unit.UnitBuilder().setName(INIT_GLIDE)
                .setPriority(priority)
                .setTask(self -> initGlideTask(app, self))
                .setProcessExcluder(FastApplicationInitUnit::isHmsMessageServiceProcess)
                .setWait(false);
        return Unit.UnitFactory.getInstance().create(builder);
    }

    @Nullable
    public static Unit<Void> createInitPushToolUnit(@NonNull Priority priority,
            @NonNull Application app) {
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(INIT_PUSH_TOOL);
        if (unit != null) {
            return unit;
        }

        Unit.UnitBuilder builder =
            new Unit.UnitBuilder().setName(INIT_PUSH_TOOL)
                .setPriority(priority)
                .setTask(self -> initPushToolTask(app, self))
                .setProcessExcluder(FastApplicationInitUnit::isHmsMessageServiceProcess)
                .setWait(false);
        return Unit.UnitFactory.getInstance().create(builder);
    }

    @Nullable
    public static Unit<Void> createInitQuickCommonUnit(@NonNull Priority priority,
            @NonNull Application app) {
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(INIT_QUICK_COMMON);
        if (unit != null) {
            return unit;
        }

        Unit.UnitBuilder builder =
            new Unit.UnitBuilder().setName(INIT_QUICK_COMMON)
                .setPriority(priority)
                .setTask(self -> initQuickCommonTask(app, self))
                .setProcessExcluder(FastApplicationInitUnit::isHmsMessageProcess)
                .setWait(true);
        return Unit.UnitFactory.getInstance().create(builder);
    }

    /**
     * Installs three AppLifecycleManager hooks: the activity destroy cleanup, the exit broadcast
     * receiver and the shortcut check on finish.
     */
    private static void initQuickAppCallbacks(final Application app) {
        // The connectivity monitor and AppLifecycleManager are initialized before any listener or
        // receiver is attached to the manager.
        NetworkConnectivityMonitor.getInstance().init(app);
        AppLifecycleManager.instance.init(app);
        // Runs on every activity destroy. A quick game has its foreground time and
        // shortcut-attempted flag reset each time, while other packages get that reset only once
        // the activity stack is empty.
        AppLifecycleManager.instance.addDestroyListener(new AppLifecycleManager.ActivityCallback() {
            @Override
            public void onDestroy(FastAppBaseActivity activity) {
                FastLogUtils.e("FastApplication", "onDestroyActivity ");
                String packageName = FastApplicationInitUnit.getCurrentAppPackage();
                if (ProcessUtils.isQuickGame(packageName)) {
                    AppLifecycleManager.instance.resetForegroundTime(packageName);
                    ShortcutUtils.setShortcutAttempted(packageName, false);
                }

                AbstractCollection<Activity> activityStack =
                    FastActivityManager.getInstance().getActivityStack();
                // A null stack skips all cleanup; only a non-null, empty stack counts as no
                // activities being left.
                if (activityStack != null && activityStack.size() == 0) {
                    // While a page replacement is pending or a recreate is underway, the empty
                    // stack triggers no cleanup at all.
                    if (PageStatus.getInstance().hasReplacePage()
                        || PageStatus.getInstance().isRecreating()) {
                        return;
                    }
                    AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
                    // Package teardown needs a known top package. It then runs in this order:
                    // business cleanup, bridge notification, the app-destroyed notice, disabling
                    // the package, and clearing the QASDK nav bar setter.
                    if (packageInfo != null) {
                        if (!ProcessUtils.isQuickGame(packageName)) {
                            AppLifecycleManager.instance.resetForegroundTime(packageName);
                            ShortcutUtils.setShortcutAttempted(packageName, false);
                        }
                        new BusinessCleaner(activity.getApplicationContext(), packageInfo).clean();
                        FastBridgeManager.getInstance().onAppDestroy(packageInfo.getPackageName());
                        AppLifetimeManager.getInstance().sendAppDestroyed(activity.getApplicationContext(),
                            packageInfo.getPackageName());
                        AppLifecycleManager.instance.setPackageEnabled(packageInfo.getPackageName(), false);

                        // 重置QASDK Activity NavBar的设置接口
                        QASDKEngine.setActivityNavBarSetter(null);
                    }
                    // RpkLoader's loading state is reset whenever the stack empties, even when no
                    // top package is known.
                    RpkLoader.Companion.getInstance().resetLoading();

                    // Silent upgrade requests are sent only from processes whose name differs from
                    // the host package name.
                    if (!HostUtil.getHostPackageName()
                        .equals(AppLifecycleManager.instance.getProcessName())) {
                        RpkUpdateTask.INSTANCE.sendSilentUpgradeRequest(activity);
                    }
                }
            }
        });
        AppLifecycleManager.instance.registerExitReceiver(new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                // A null intent, or one for which hasIntentParseError returns true, is dropped
                // before its action or extras are read.
                if (intent == null || CommonUtils.hasIntentParseError(intent)) {
                    return;
                }
                String action = intent.getAction();
                if (!"fast_app_exit_broadcast_action".equals(action)) {
                    return;
                }
                // Only the process whose AppLifecycleManager process name equals the process_name
                // extra acts on the broadcast. Every other process just logs both names.
                String exitProcess = intent.getStringExtra("process_name");
                if ((exitProcess != null)
                    && exitProcess.equals(AppLifecycleManager.instance.getProcessName())) {
                    FastLogUtils.i(LOG_TAG, "exit:" + exitProcess);
                    // The sandbox is disconnected before any activity is finished or any exit is
                    // scheduled.
                    QABridgeManager.getInstance().disconnectSandbox();
                    AbstractCollection<Activity> activityStack =
                        FastActivityManager.getInstance().getActivityStack();
                    // With live activities, a destroy listener is added first and every activity
                    // is finished afterwards, so the destroy that empties the stack schedules the
                    // delayed exit. With no activities, the exit is scheduled at once.
                    if (activityStack != null && !activityStack.isEmpty()) {
                        AppLifecycleManager.instance.addDestroyListener(
                            new AppLifecycleManager.ActivityCallback() {
                                @Override
                            public void onDestroy(FastAppBaseActivity activity) {
                                AbstractCollection<Activity> activityStack =
                                    FastActivityManager.getInstance().getActivityStack();
                                // Checks the stack on each destroy, so finishing three activities
                                // schedules the exit only after the third is gone.
                                if (activityStack != null && activityStack.size() == 0) {
                                    FastApplicationInitUnit.delayExitProcess(
                                        app.getApplicationContext(), EXIT_DELAY_MS);
                                }
                            }
                        });
                        for (Activity activity : activityStack) {
                            if (activity != null) {
                                FastLogUtils.i(LOG_TAG, "finish:" + activity.getClass());
                                // FastAppBaseActivity instances are closed through
                                // finishActivityNow and other activities through finish; null
                                // entries are skipped.
                                if (activity instanceof FastAppBaseActivity) {
                                    ((FastAppBaseActivity) activity).finishActivityNow();
                                } else {
                                    activity.finish();
                                }
                            }
                        }
                    } else {
                        FastApplicationInitUnit.delayExitProcess(app.getApplicationContext(),
                            EXIT_DELAY_MS);
                    }
                } else {
                    FastLogUtils.d(LOG_TAG, "exit:" + exitProcess + " cur:"
                        + AppLifecycleManager.instance.getProcessName());
                }
            }
        });
        // Decides on each finish whether to try the shortcut guide. Each early exit returns false
        // without trying it: a visible grid-ad quit dialog or shortcut dialog, an empty current
        // package, or a package on the network-less whitelist.
        AppLifecycleManager.instance.addFinishListener(
            new AppLifecycleManager.ActivityCallback() {
                @Override
                public boolean interceptFinish(FastAppBaseActivity activity) {
                    boolean gridAdVisible = QuitGridAdUtil.getInstance().isDialogShowing();
                    if (gridAdVisible) {
                        FastLogUtils.iF(LOG_TAG, "add shortcut in grid ad dialog");
                        return false;
                    }
                    if (ShortcutUtils.isShortcutDialogShowing()) {
                        return false;
                    }
                    String packageName = FastApplicationInitUnit.getCurrentAppPackage();
                    if (TextUtils.isEmpty(packageName)) {
                        return false;
                    }

                    if (NetworkLessWhiteListManager.INSTANCE
                        .getPkgNameWhiteList(activity)
                        .contains(packageName)) {
                        FastLogUtils.iF(LOG_TAG, "finishActivity is offline game, no need check shortcut.");
                        return false;
                    }

                    // Quick games always try the guide and return its result, however many
                    // activities remain.
                    if (ProcessUtils.isQuickGame(packageName)) {
                        return ShortcutUtils.tryShowShortcutGuide(activity);
                    }

                    // Other apps try the guide only when exactly one unfinished activity remains
                    // and the process name differs from the app package. tryShowShortcutGuide is
                    // last, so it is called only when both hold; with two unfinished activities
                    // the method returns false without calling it.
                    return FastActivityManager.getInstance().getUnfinishedActivityCount() == 1
                        && !app.getPackageName().equals(AppLifecycleManager.instance.getProcessName())
                        && ShortcutUtils.tryShowShortcutGuide(activity);
                }
            });
    }

    private static Object initSubPackageManagerTask(Application app, Unit<?> self) throws Exception {
        SubPackageManager.getInstance().init(app);
        return void.class;
    }

    private static Object initPrefetchManagerTask(Application app, Unit<?> self) throws Exception {
        PrefetchManager.getInstance().initialize(app);
        return void.class;
    }

    private static Object initJsbFrameworkTask(Unit<?> self) throws Exception {
        // Needs nothing from the unit or an Application, which is why the JSB factory passes a
        // method reference.
        QABridgeManager.getInstance().initScriptsFramework();
        return void.class;
    }

    @Nullable
    public static Unit<Void> createInitSubPackageManagerUnit(@NonNull Priority priority,
            @NonNull Application app) {
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(INIT_SUB_PACKAGE_MANAGER);
        if (unit != null) {
            return unit;
        }

        Unit.UnitBuilder builder =
            new Unit.UnitBuilder().setName(INIT_SUB_PACKAGE_MANAGER)
                .setPriority(priority)
                .setTask(self -> initSubPackageManagerTask(app, self))
                .setProcessExcluder(FastApplicationInitUnit::isHmsMessageServiceProcess)
                .setWait(false);
        return Unit.UnitFactory.getInstance().create(builder);
    }

    @Nullable
    public static Unit<Void> createInitPrefetchManagerUnit(@NonNull Priority priority,
            @NonNull Application app) {
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(INIT_PREFETCH_MANAGER);
        if (unit != null) {
            return unit;
        }

        Unit.UnitBuilder builder =
            new Unit.UnitBuilder().setName(INIT_PREFETCH_MANAGER)
                .setPriority(priority)
                .setTask(self -> initPrefetchManagerTask(app, self))
                .setProcessExcluder(FastApplicationInitUnit::isHmsMessageServiceProcess)
                .setWait(false);
        return Unit.UnitFactory.getInstance().create(builder);
    }

    @Nullable
    public static Unit<Void> createInitJsbFrameworkUnit(@NonNull Priority priority,
            @NonNull Application app) {
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(INIT_JSB_FRAMEWORK);
        if (unit != null) {
            return unit;
        }

        Unit.UnitBuilder builder =
            new Unit.UnitBuilder().setName(INIT_JSB_FRAMEWORK)
                .setPriority(priority)
                .setTask(FastApplicationInitUnit::initJsbFrameworkTask)
                .setProcessExcluder(FastApplicationInitUnit::isHmsMessageServiceProcess)
                .setWait(true);
        return Unit.UnitFactory.getInstance().create(builder);
    }

    @Nullable
    public static Unit<Void> createInitVudidUnit(@NonNull Priority priority,
            @NonNull Application app) {
        Unit<Void> unit = Unit.UnitFactory.getInstance().findExisting(INIT_VUDID);
        if (unit != null) {
            return unit;
        }

        // Wait is false here, and the task also hands initVudid to the callback executor, so
        // neither step blocks on device id setup.
        Unit.UnitBuilder builder =
            new Unit.UnitBuilder().setName(INIT_VUDID)
                .setPriority(priority)
                .setTask(self -> initVudidTask(app, self))
                .setProcessExcluder(FastApplicationInitUnit::isHmsMessageServiceProcess)
                .setWait(false);
        return Unit.UnitFactory.getInstance().create(builder);
    }

}
