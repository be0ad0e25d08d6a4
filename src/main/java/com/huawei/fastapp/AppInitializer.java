/*
 * Builds named, prioritized startup tasks and the work each one runs in the app's processes. Every
 * public init or check method first asks the TaskUnit factory for a task with its name and returns
 * that one if found. Otherwise it fills a builder with name, priority, action, a process-name
 * predicate and an enabled flag, and passes it to getOrCreate, so repeated calls share one task
 * per name. The actions set up certificates, engine modules, image libraries, push, the device id
 * and preload processes, some of them on the computation executor. initQuickCommon's action wires
 * the activity tracker's cleanup, exit and shortcut-guide hooks.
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
import com.huawei.appmarket.hiappbase.HiAppBaseIds;
import com.huawei.fastapp.api.module.fetch.FetchInterceptor;
import com.huawei.fastapp.api.module.hwpush.HwPush;
import com.huawei.fastapp.api.module.ml.MLKitQuickAsrModuleStub;
import com.huawei.fastapp.api.module.ml.MLKitQuickTranslateModuleStub;
import com.huawei.fastapp.api.module.ml.MLKitQuickTtsModuleStub;
import com.huawei.fastapp.api.module.notification.NotificationModule;
import com.huawei.fastapp.api.module.hwpush.PushTool;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.processManager.ProcessNameTask;
import com.huawei.fastapp.app.shortcut.ShortcutButton;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.commons.CacheCleaner;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.AppRuntimeState;
import com.huawei.fastapp.core.FastBridgeManager;
import com.huawei.fastapp.core.ConnectivityMonitor;
import com.huawei.fastapp.core.FastAppBaseActivity;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.preload.PreLoaderReceiver;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastsdk.FastSDKFrescoUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickgame.module.shortcut.ShortcutModule;
import com.huawei.quickgame.module.update.UpdaterModule;
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.CertificateVerifier;
import com.tortetia.litegames.QuitGridAdUtil;
import com.tortetia.litegames.ExecutorManager;
import com.bumptech.glide.request.target.ViewTarget;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.tortetia.litegames.FastEngineInitializer;
import com.tortetia.litegames.ProtocolManager3;
import com.tortetia.litegames.Priority;
import com.tortetia.litegames.TaskUnit;
import com.huawei.fastapp.distribute.process.ProcessManager;
import com.huawei.fastapp.distribute.rpkload.RpkLoader;
import com.huawei.fastapp.distribute.utils.OKHttpRequestSingleton;
import com.tortetia.litegames.DeviceTssManager2;
import com.huawei.fastapp.distribute.rpkload.update.RpkUpdateTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import okhttp3.Interceptor;

public class AppInitializer {
    private static final String TAG = "p";

    /**
     * Filled by an instance initializer when the class loads, so getLauncherProcessCount is read
     * only once. Initial capacity 6 covers the most entries it can hold. The serialVersionUID
     * exists because this is an anonymous HashMap subclass, and HashMap is Serializable.
     */
    private static final Map<String, Class<? extends PreLoaderReceiver>> receiverByProcess = new HashMap<String, Class<? extends PreLoaderReceiver>>(6) {
        private static final long serialVersionUID = 2792432225938772765L;

        {
            // The first four launcher keys are always mapped, whatever the launcher count is.
            put(ProcessUtils.launcher0Key, PreLoaderReceiver.PreLoaderReceiver0.class);
            put(ProcessUtils.launcher1Key, PreLoaderReceiver.PreLoaderReceiver1.class);
            put(ProcessUtils.launcher2Key, PreLoaderReceiver.PreLoaderReceiver2.class);
            put(ProcessUtils.launcher3Key, PreLoaderReceiver.PreLoaderReceiver3.class);
            // The extra receivers are only mapped while the allowed process count is not reached
            int maxLauncher = ProcessManager.getLauncherProcessCount();
            // The launcher4 and launcher5 entries are each added only while the map is below the
            // count. With a count of 5: the size is 4, so launcher4 is added, then the size is 5,
            // so launcher5 is skipped. With a count of 4 or less, neither is added.
            if (this.size() < maxLauncher) {
                put(ProcessUtils.launcher4Key, PreLoaderReceiver.PreLoaderReceiver4.class);
            }
            if (this.size() < maxLauncher) {
                put(ProcessUtils.launcher5Key, PreLoaderReceiver.PreLoaderReceiver5.class);
            }
        }
    };

    /**
     * Package-private accessor that the anonymous tracker callbacks below use for logging.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * The delay is in milliseconds. The kill runs on the main looper after the delay, not on the
     * caller's thread.
     */
    private static void delayExit(Context context, int delay) {
        FastLogUtils.i(TAG, "delay exit:" + delay);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            FastLogUtils.i(TAG, "exit");
            // The process name is resolved when the delayed task runs. If it is null, nothing is
            // killed.
            String processName = ProcessUtils.getCurrentProcessName(context);
            if (processName != null) {
                ProcessUtils.killProcessByName(context, processName);
            }
        }, delay);
    }

    /**
     * True for every process except the host package's own process. Only the process name is
     * compared.
     */
    private static boolean isOtherProcess(@NonNull TaskUnit task, @NonNull String processName) {
        return !processName.equals(HostUtil.getHostPackageName());
    }

    /**
     * Starts at most one preload process, by sending an explicit broadcast to the receiver class
     * mapped to that process name.
     */
    private static void startPreloadProcess(Context context) {
        ActivityManager am = null;
        Object ams = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (ams instanceof ActivityManager) {
            am = (ActivityManager) ams;
        } else {
            FastLogUtils.w(TAG, "obj cannot cast ActivityManager");
        }
        // If the system service is missing or of another type, nothing is started.
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        // The running processes and all widgets stored in FastAppDBManager decide the preload
        // names. When that list is not empty, the method returns without starting anything.
        List<String> preloadProcessList = ProcessNameTask.getPreloadProcessNames(processList,
            new FastAppDBManager(context).queryAllWidgets(), new HashMap<>(0));
        if (!CollectionUtils.isEmpty(preloadProcessList)) {
            return;
        }
        // Start the first preload process that is not running yet
        List<String> processNames = ProcessManager.getProcessNames();
        // Removes from the returned name list each process that is already running. Example: names
        // [launcher0, launcher1, launcher2] with launcher0 running leaves launcher1 as the choice.
        for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
            processNames.remove(processInfo.processName);
        }

        if (CollectionUtils.isEmpty(processNames)) {
            return;
        }
        // Only the first remaining name is used. Its receiver comes from receiverByProcess.
        String processName = processNames.get(0);
        Class targetReceiver = receiverByProcess.get(processName);
        FastLogUtils.iF(TAG, "start preload process: " + processName);

        Intent startIntent = new Intent();
        startIntent.setClass(context, targetReceiver);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(startIntent);
    }

    @Nullable
    public static TaskUnit<Void> checkPreloadDummyAppProcess(@NonNull Priority priority, @NonNull Context context) {
        final String name = "CheckPreloadDummyAppProcess";
        // Lookup by name makes the method idempotent: the second and later calls return the first
        // task and ignore the new priority and context.
        TaskUnit task = TaskUnit.TaskUnitFactory.getInstance().findByName(name);
        if (task != null) {
            return task;
        }

        TaskUnit.Builder2<Void> builder = new TaskUnit.Builder2<Void>()
            .setName(name)
            .setPriority(priority)
            .setAction(data -> {
                startPreloadProcess(context);

                // The returned client is not kept, so only the effect of making this call matters
                // here.
                OKHttpRequestSingleton.getInstance().getClient();
                return void.class;
            })
            .setCallback((data, processName) -> isOtherProcess(data, processName))
            .setEnabled(false);
        // The task is built with enabled false.
        return TaskUnit.TaskUnitFactory.getInstance().getOrCreate(builder);
    }

    /**
     * Matches only one fixed process-name string. The task argument is not read.
     */
    public static boolean isHmsProcess(@NonNull TaskUnit task, @NonNull String processName) {
        return "com.huawei.fastapp:HmsMessageService".equals(processName);
    }

    private static boolean isHmsProcessName(@NonNull TaskUnit task, @NonNull String processName) {
        return processName.equals("com.huawei.fastapp:HmsMessageService");
    }

    /**
     * Returns an empty string when no app is tracked or its package name is empty. Callers compare
     * against that empty value instead of handling null.
     */
    private static String getCurrentPackageName() {
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName())) {
            return appInfo.getPackageName();
        }
        return "";
    }

    @Nullable
    public static TaskUnit<Void> initCert(@NonNull Priority priority) {
        final String name = "InitCert";
        TaskUnit task = TaskUnit.TaskUnitFactory.getInstance().findByName(name);
        if (task != null) {
            return task;
        }

        TaskUnit.Builder2<Void> builder = new TaskUnit.Builder2<Void>()
            .setName(name)
            .setPriority(priority)
            .setAction(data -> {
                // Passes the root certificate constant and a fixed name string. The work runs
                // synchronously inside the task action.
                CertificateVerifier.getInstance().initialize(CertificateVerifier.rootCertBase64, "Huawei APK Production");
                return void.class;
            })
            .setCallback((data, processName) -> isOtherProcess(data, processName))
            .setEnabled(true);
        return TaskUnit.TaskUnitFactory.getInstance().getOrCreate(builder);
    }

    @Nullable
    public static TaskUnit<Void> initFastEngine(@NonNull Priority priority, @NonNull Application application) {
        final String name = "InitFastEngine";
        TaskUnit task = TaskUnit.TaskUnitFactory.getInstance().findByName(name);
        if (task != null) {
            return task;
        }

        TaskUnit.Builder2<Void> builder = new TaskUnit.Builder2<Void>()
            .setName(name)
            .setPriority(priority)
            .setAction(data -> {
                // The process name comes from the task data's bridge, not from the Application
                // object.
                registerFastEngineModules(application, data.getBridge().processName());
                return void.class;
            })
            .setCallback((data, processName) -> isHmsProcess(data, processName))
            .setEnabled(true);
        return TaskUnit.TaskUnitFactory.getInstance().getOrCreate(builder);
    }

    private static void registerFastEngineModules(Application application, String processName) {
        // The engine is initialized before any module is registered. A failure here throws outside
        // the try block below.
        FastEngineInitializer.initEngine(application);

        try {
            FastLogUtils.d(TAG, "initFastEngine  getPackageName:" + application.getPackageName() +
                           "  processName:" + processName);
            // Glide accepts its view tag id only before its first view request, so this must run
            // early. The catch below handles only QAException.
            ViewTarget.setTagId(HiAppBaseIds.tagId);
            // Registrations run in order inside one try block. A QAException from any of them
            // skips every later registration, and the failure is only logged.
            FastAppRegistry.registerModule("system.shortcut", ShortcutModule.class);
            // The shortcut-button component is registered only when the device is not an auto
            // device. The module above is registered in both cases.
            if (!DeviceInfoUtil.isAutoDevice(application.getApplicationContext())) {
                FastAppRegistry.registerComponent("shortcut-button", ShortcutButton.class);
            }
            FastAppRegistry.registerModule("service.push", HwPush.class);
            FastAppRegistry.registerModule("system.notification", NotificationModule.class);
            FastAppRegistry.registerModule("service.ad", AdvertisementFactoryModule.class);
            // The updater is the only optional registration, and it is called with the flag true.
            FastAppRegistry.registerModuleOptional("system.updater", UpdaterModule.class, true);
            FastAppRegistry.registerModule("service.ml.asr", MLKitQuickAsrModuleStub.class);
            FastAppRegistry.registerModule("service.ml.translate", MLKitQuickTranslateModuleStub.class);
            FastAppRegistry.registerModule("service.ml.tts", MLKitQuickTtsModuleStub.class);
        } catch (QAException exception) {
            FastLogUtils.e("FastApplication", "registerModule fail");
        }
    }

    @Nullable
    public static TaskUnit<Void> initFresco(@NonNull Priority priority, @NonNull Application application) {
        final String name = "InitFresco";
        TaskUnit task = TaskUnit.TaskUnitFactory.getInstance().findByName(name);
        if (task != null) {
            return task;
        }

        TaskUnit.Builder2<Void> builder = new TaskUnit.Builder2<Void>()
            .setName(name)
            .setPriority(priority)
            .setAction(data -> {
                // In the main process Fresco is initialized in the background
                if (application.getPackageName().equals(data.getBridge().processName())) {
                    // The interceptor is created on the calling thread and captured by the
                    // background job. It is null unless an inspector is present.
                    Interceptor fetchInterceptor = FetchInterceptor.isInspectorPresent() ? new FetchInterceptor() : null;
                    ExecutorManager.computationExecutor().execute(() -> FastSDKFrescoUtils.initialize(application, fetchInterceptor));
                } else {
                    // In every other process Fresco is initialized synchronously, inside the task
                    // action.
                    FastSDKFrescoUtils.initialize(application,
                        FetchInterceptor.isInspectorPresent() ? new FetchInterceptor() : null);
                }
                return void.class;
            })
            .setCallback((data, processName) -> isHmsProcess(data, processName))
            .setEnabled(true);
        return TaskUnit.TaskUnitFactory.getInstance().getOrCreate(builder);
    }

    @Nullable
    public static TaskUnit<Void> initGlide(@NonNull Priority priority, @NonNull Application application) {
        final String name = "InitGlide";
        TaskUnit task = TaskUnit.TaskUnitFactory.getInstance().findByName(name);
        if (task != null) {
            return task;
        }

        TaskUnit.Builder2<Void> builder = new TaskUnit.Builder2<Void>()
            .setName(name)
            .setPriority(priority)
            .setAction(data -> {
                // Glide is built only when the background protocol check passes. Otherwise the
                // action does nothing.
                if (ProtocolManager3.instance.checkProtocolBackground()) {
                    // Glide.get creates Glide's singleton on first use. Here that first use
                    // happens on the computation executor.
                    ExecutorManager.computationExecutor().execute(() -> Glide.get(application));
                }
                return void.class;
            })
            .setCallback((data, processName) -> isHmsProcess(data, processName))
            .setEnabled(false);
        return TaskUnit.TaskUnitFactory.getInstance().getOrCreate(builder);
    }

    @Nullable
    public static TaskUnit<Void> initPushTool(@NonNull Priority priority, @NonNull Application application) {
        final String name = "InitPushTool";
        TaskUnit task = TaskUnit.TaskUnitFactory.getInstance().findByName(name);
        if (task != null) {
            return task;
        }

        TaskUnit.Builder2<Void> builder = new TaskUnit.Builder2<Void>()
            .setName(name)
            .setPriority(priority)
            .setAction(data -> {
                PushTool.INSTANCE.init(application);
                return void.class;
            })
            .setCallback((data, processName) -> isHmsProcess(data, processName))
            .setEnabled(false);
        return TaskUnit.TaskUnitFactory.getInstance().getOrCreate(builder);
    }

    @Nullable
    public static TaskUnit<Void> initQuickCommon(@NonNull Priority priority, @NonNull Application application) {
        final String name = "InitQuickCommon";
        TaskUnit task = TaskUnit.TaskUnitFactory.getInstance().findByName(name);
        if (task != null) {
            return task;
        }

        TaskUnit.Builder2<Void> builder = new TaskUnit.Builder2<Void>()
            .setName(name)
            .setPriority(priority)
            .setAction(data -> {
                // Its predicate uses isHmsProcessName, which compares the same fixed name as
                // isHmsProcess.
                registerAppCallbacks(application);
                return void.class;
            })
            .setCallback((data, processName) -> isHmsProcessName(data, processName))
            .setEnabled(true);
        return TaskUnit.TaskUnitFactory.getInstance().getOrCreate(builder);
    }

    private static void registerAppCallbacks(Application application) {
        // Connectivity, lifecycle and tracker are initialized before any callback is added. The
        // callbacks below read tracker state.
        ConnectivityMonitor.getInstance().init(application);
        // The loader and the menus read the application from AppLifecycleManager.
        AppLifecycleManager.instance.init(application);
        ActivityTracker tracker = ActivityTracker.INSTANCE;
        tracker.init(application);
        // Runs on every destroy of a tracked activity.
        tracker.addDestroyCallback(new ActivityTracker.ActivityInterceptor() {
            @Override
            public void onActivityDestroy(FastAppBaseActivity fastAppBaseActivity) {
                FastLogUtils.e("FastApplication", "onDestroyActivity ");
                // May be empty when no app is tracked. That empty value still goes to
                // isH5GeneratedPackage.
                String packageName = AppInitializer.getCurrentPackageName();
                // For H5-generated packages, the stay timer and the shortcut-attempt flag are
                // reset on every activity destroy, not only the last one.
                if (ProcessUtils.isH5GeneratedPackage(packageName)) {
                    ActivityTracker.INSTANCE.resetStayTimer(packageName);
                    ShortcutUtils.setShortcutAttempted(packageName, false);
                }
                // Clean up once the last activity of the app is gone
                Stack<Activity> stack = FastActivityManager.getInstance().getActivityStack();
                // Full cleanup needs three things together: an empty activity stack, no activity
                // being started, and no quick app running.
                if (stack != null && stack.size() == 0
                    && !AppRuntimeState.getInstance().isActivityStarted()
                    && !AppRuntimeState.getInstance().isQuickAppRunning()) {
                    ActivityTracker tracker = ActivityTracker.INSTANCE;
                    AppInfo2 appInfo = tracker.getCurrentAppInfo();
                    if (appInfo != null) {
                        // Non-H5 packages are reset only here, so the earlier reset is not
                        // repeated for H5 packages.
                        if (!ProcessUtils.isH5GeneratedPackage(packageName)) {
                            tracker.resetStayTimer(packageName);
                            ShortcutUtils.setShortcutAttempted(packageName, false);
                        }
                        // The cache is cleaned before the bridge and lifetime managers are told
                        // the app was destroyed. Both are keyed by appInfo's package name.
                        new CacheCleaner(fastAppBaseActivity.getApplicationContext(), appInfo).clean();
                        FastBridgeManager.getInstance().onAppDestroy(appInfo.getPackageName());
                        AppLifetimeManager.getInstance()
                            .sendAppDestroyed(fastAppBaseActivity.getApplicationContext(), appInfo.getPackageName());
                        tracker.setPermissionFlag(appInfo.getPackageName(), false);
                        QASDKEngine.setActivityNavBarSetter(null);
                    }
                    // Loading state is reset even when no app info is tracked.
                    RpkLoader.Companion.getInstance().resetLoading();
                    // The silent upgrade request is sent only when the tracker's process is not
                    // the host package process.
                    if (!HostUtil.getHostPackageName().equals(tracker.getProcessName())) {
                        RpkUpdateTask.INSTANCE.sendSilentUpgradeRequest(fastAppBaseActivity);
                    }
                }
            }
        });

        tracker.registerExitReceiver(new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                // Null intents and intents whose extras fail to parse are dropped before any field
                // is read.
                if (intent == null || SystemUtils.hasParseException(intent)) {
                    return;
                }
                String action = intent.getAction();
                if (!"fast_app_exit_broadcast_action".equals(action)) {
                    return;
                }

                String processName = intent.getStringExtra("process_name");
                // A broadcast naming another process, or carrying no name, is logged and ignored.
                // Each process exits only for its own name.
                if (processName == null || !processName.equals(ActivityTracker.INSTANCE.getProcessName())) {
                    FastLogUtils.d(AppInitializer.getTag(),
                        "exit:" + processName + " cur:" + ActivityTracker.INSTANCE.getProcessName());
                    return;
                }

                FastLogUtils.i(AppInitializer.getTag(), "exit:" + processName);
                // The sandbox is disconnected before any activity is finished or the process is
                // killed.
                QABridgeManager.getInstance().disconnectSandbox();
                Stack<Activity> stack = FastActivityManager.getInstance().getActivityStack();
                // The destroy callback is added before the finish loop so that destroys caused by
                // that loop are observed.
                if (stack != null && !stack.isEmpty()) {
                    // Exit the process after the last activity has been destroyed
                    tracker.addDestroyCallback(new ActivityTracker.ActivityInterceptor() {
                        @Override
                        public void onActivityDestroy(FastAppBaseActivity activity) {
                            Stack<Activity> stack = FastActivityManager.getInstance().getActivityStack();
                            if (stack != null && stack.size() == 0) {
                                // Every destroy that leaves the stack empty schedules an exit 50
                                // ms later.
                                AppInitializer.delayExit(application.getApplicationContext(), 50);
                            }
                        }
                    });

                    // FastAppBaseActivity instances use finishActivityNow. Any other activity uses
                    // the standard finish.
                    for (Activity activity : stack) {
                        if (activity != null) {
                            FastLogUtils.i(AppInitializer.getTag(), "finish:" + activity.getClass());
                            if (activity instanceof FastAppBaseActivity) {
                                ((FastAppBaseActivity) activity).finishActivityNow();
                            } else {
                                activity.finish();
                            }
                        }
                    }
                } else {
                    // With no activities on the stack, exit is scheduled directly, also after 50
                    // ms.
                    AppInitializer.delayExit(application.getApplicationContext(), 50);
                }
            }
        });

        tracker.addInterceptor(new ActivityTracker.ActivityInterceptor() {
            @Override
            public boolean shouldInterceptActivity(FastAppBaseActivity activity) {
                // Returning false means the shortcut guide is not shown. Four checks can return
                // false before the guide is tried.
                if (QuitGridAdUtil.getInstance().isDialogShowing()) {
                    FastLogUtils.iF(AppInitializer.getTag(), "add shortcut in grid ad dialog");
                    return false;
                }
                if (ShortcutUtils.isShortcutDisabled()) {
                    return false;
                }

                // An empty name means no current app, so no guide is shown.
                String packageName = AppInitializer.getCurrentPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    return false;
                }

                // Non-H5 packages show the guide only when exactly one activity is unfinished and
                // the process is not the application's main one. For example, two unfinished
                // activities return false. H5 packages skip this check.
                if (!ProcessUtils.isH5GeneratedPackage(packageName) &&
                    (FastActivityManager.getInstance().getUnfinishedActivityCount() != 1 ||
                     application.getPackageName().equals(ActivityTracker.INSTANCE.getProcessName()))) {
                    return false;
                }
                // The result of the guide attempt is the interceptor's answer.
                return ShortcutUtils.tryShowShortcutGuide(activity);
            }
        });
    }

    @Nullable
    public static TaskUnit<Void> initVudid(@NonNull Priority priority, @NonNull Application application) {
        final String name = "InitVudid";
        TaskUnit task = TaskUnit.TaskUnitFactory.getInstance().findByName(name);
        if (task != null) {
            return task;
        }

        TaskUnit.Builder2<Void> builder = new TaskUnit.Builder2<Void>()
            .setName(name)
            .setPriority(priority)
            .setAction(data -> {
                // The action only queues the work and returns at once. The device id is
                // initialized later on the computation executor.
                ExecutorManager.computationExecutor().execute(() -> {
                    FastLogUtils.iF(TAG, "initVudid from fastapp application");
                    DeviceTssManager2.getInstance().initVudid(application);
                });
                return void.class;
            })
            .setCallback((data, processName) -> isHmsProcess(data, processName))
            .setEnabled(false);
        return TaskUnit.TaskUnitFactory.getInstance().getOrCreate(builder);
    }
}
