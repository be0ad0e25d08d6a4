/*
 * Builds the named startup units the application registers at launch: certificate loading, shared
 * lifecycle wiring, engine module registration, image library setup, device id, push and
 * preload-process checks. Each public init method first looks its unit up by name and returns it
 * if found, otherwise builds one from a priority, a task lambda and a process-excluder predicate,
 * and registers it. The excluders decide by process name: isOtherProcess is true outside the host
 * process, and the two HMS tests match only the push message-service process. setupQuickCommon
 * attaches destroy, exit-broadcast and finish callbacks to AppLifecycleManager, which end the
 * quick-app session, kill the process after a short delay, or offer a shortcut dialog on exit.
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

import com.bumptech.glide.b;
import com.huawei.appmarket.hiappbase.HiAppBaseIds;
import com.huawei.fastapp.api.module.fetch.FetchInterceptor;
import com.huawei.fastapp.api.module.hwpush.PushTool;
import com.huawei.fastapp.api.module.hwpush.HwPush;
import com.huawei.fastapp.api.module.ml.MLKitQuickAsrModuleStub;
import com.huawei.fastapp.api.module.ml.MLKitQuickTranslateModuleStub;
import com.huawei.fastapp.api.module.ml.MLKitQuickTtsModuleStub;
import com.huawei.fastapp.api.module.notification.NotificationModule;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.processManager.ProcessListUtils;
import com.huawei.fastapp.app.shortcut.ShortcutButton;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.commons.AppExitTask;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.FastAppBaseActivity;
import com.huawei.fastapp.core.FastBridgeManager;
import com.huawei.fastapp.core.ModuleRegistry;
import com.huawei.fastapp.core.NetworkMonitor;
import com.huawei.fastapp.core.ReplacePageState;
import com.huawei.fastapp.preload.PreLoaderReceiver;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.IntentChecker;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastsdk.FrescoUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickgame.module.shortcut.ShortcutModule;
import com.huawei.quickgame.module.update.UpdaterModule;
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.ActivityStackManager;
import com.tortetia.litegames.ApplicationHolder;
import com.tortetia.litegames.CertConstants;
import com.tortetia.litegames.DeviceInfoUtil2;
import com.tortetia.litegames.DeviceTssModule;
import com.tortetia.litegames.HostActivityHelper;
import com.tortetia.litegames.PreloadManager;
import com.tortetia.litegames.PreloadProcessConfig;
import com.tortetia.litegames.Priority;
import com.tortetia.litegames.ProtocolManager2;
import com.tortetia.litegames.QuitGridAdUtil;
import com.tortetia.litegames.RpkManager;
import com.tortetia.litegames.RuntimeStateManager;
import com.tortetia.litegames.TaggedViewTarget;
import com.tortetia.litegames.TrustedCertManager;
import com.tortetia.litegames.Unit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import okhttp3.Interceptor;

public class AppStartupTasks {
    private static final String TAG = "q";
    /**
     * Maps each launcher process name to the broadcast receiver class that starts it;
     * startPreloadProcess looks up the receiver for the chosen idle process here.
     */
    private static final Map<String, Class<? extends PreLoaderReceiver>> preloadReceiverMap
            = new HashMap<String, Class<? extends PreLoaderReceiver>>(6) {
        private static final long serialVersionUID = 2792432225938772765L;

        {
            put(ProcessUtils.LAUNCHER0_PROCESS_NAME, PreLoaderReceiver.PreLoaderReceiver0.class);
            put(ProcessUtils.LAUNCHER1_PROCESS_NAME, PreLoaderReceiver.PreLoaderReceiver1.class);
            put(ProcessUtils.LAUNCHER2_PROCESS_NAME, PreLoaderReceiver.PreLoaderReceiver2.class);
            put(ProcessUtils.LAUNCHER3_PROCESS_NAME, PreLoaderReceiver.PreLoaderReceiver3.class);
            // The first four launchers are always present; the fifth and sixth are added only
            // while the size stays below the configured maximum. For example a maximum of 5 gives
            // 4 < 5, so LAUNCHER4 is added, then 5 < 5 fails and LAUNCHER5 is left out; a maximum
            // of 4 or less keeps just four entries.
            int allowedSize = PreloadProcessConfig.getMaxPreloadCount();
            if (this.size() < allowedSize) {
                put(ProcessUtils.LAUNCHER4_PROCESS_NAME, PreLoaderReceiver.PreLoaderReceiver4.class);
            }
            if (this.size() < allowedSize) {
                put(ProcessUtils.LAUNCHER5_PROCESS_NAME, PreLoaderReceiver.PreLoaderReceiver5.class);
            }
        }
    };

    /**
     * Schedules a kill of the current process on the main looper after delayTime milliseconds; the
     * process name is read only when the delay fires, and nothing is killed if it cannot be found.
     */
    private static void exitProcessDelayed(Context context, int delayTime) {
        FastLogUtils.i(TAG, "delay exit:" + delayTime);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            FastLogUtils.i(TAG, "exit");
            String token = ProcessUtils.getCurrentProcessName(context);
            if (token != null) {
                ProcessUtils.killProcessByName(context, token);
            }
        }, delayTime);
    }

    /**
     * True for every process except the host process; only the process name is consulted, never
     * the unit.
     */
    private static boolean isOtherProcess(@NonNull Unit unit,
            @NonNull String currentProcessName) {
        return !currentProcessName.equals(HostUtil.getHostProcessName());
    }

    /**
     * Starts at most one preload process, and only when ProcessListUtils reports no launched
     * processes among the running ones and the stored records; a missing ActivityManager ends it
     * early.
     */
    private static void startPreloadProcess(Context context) {
        ActivityManager am = null;
        Object object = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (object instanceof ActivityManager) {
            am = (ActivityManager) object;
        } else {
            FastLogUtils.w(TAG, "obj cannot cast ActivityManager");
        }
        if (am == null) {
            return;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        List<?> launchdCacheList = ProcessListUtils.getLaunchedProcesses(
                processInfoList, new FastAppDBManager(context).getAllRecords(), new HashMap<>(0));
        if (CollectionUtils.isEmpty(launchdCacheList)) {
            // Every name already running is removed, so only idle preload processes remain and the
            // first of them is chosen. For example with configured names A, B, C and A running,
            // the list becomes B, C and B is started; if all are running nothing is sent.
            List<String> list = PreloadProcessConfig.getPreloadProcessNames();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processInfoList) {
                list.remove(runningAppProcessInfo.processName);
            }
            if (CollectionUtils.isEmpty(list)) {
                return;
            }

            FastLogUtils.iF(TAG, "start preload process: " + list.get(0));
            // An explicit intent with no action targets the mapped receiver class directly.
            Intent intent = new Intent();
            intent.setClass(context, preloadReceiverMap.get(list.get(0)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.sendBroadcast(intent);
        }
    }

    @Nullable
    public static Unit<Void> initCert(@NonNull Priority priority) {
        // The unit is looked up by name first, so a repeat call returns the registered unit rather
        // than building a second one; every init method below opens the same way.
        Unit<Void> cert = Unit.UnitManager.getInstance().findUnit("InitCert");
        if (cert != null) {
            return cert;
        }
        Unit.Builder<Void> unit = new Unit.Builder<Void>()
                .setName("InitCert")
                .setPriority(priority)
                .setTask(envIBinder -> {
                    // Loads CertConstants.CERT_SOURCE under a fixed label; its excluder
                    // isOtherProcess is true everywhere but the host process.
                    TrustedCertManager.getInstance().loadCert(CertConstants.CERT_SOURCE, "Huawei APK Production");
                    return void.class;
                })
                .setProcessExcluder(AppStartupTasks::isOtherProcess)
                .setWait(true);
        return Unit.UnitManager.getInstance().register(unit);
    }

    @Nullable
    public static Unit<Void> initQuickCommon(@NonNull Priority priority,
            @NonNull Application application) {
        // Same lookup-then-register pattern; its task runs setupQuickCommon with the given
        // application, and its excluder matches only the HMS message-service process.
        Unit<Void> commonUnit = Unit.UnitManager.getInstance().findUnit("InitQuickCommon");
        if (commonUnit != null) {
            return commonUnit;
        }

        Unit.Builder<Void> unit = new Unit.Builder<Void>()
                .setName("InitQuickCommon")
                .setPriority(priority)
                .setTask(envbinder -> {
                    setupQuickCommon(application);
                    return void.class;
                })
                .setProcessExcluder(AppStartupTasks::matchesHmsMessageProcess)
                .setWait(true);
        return Unit.UnitManager.getInstance().register(unit);
    }

    /**
     * True only for the exact HMS message-service process name; the unit is ignored. Five of the
     * units here use it as their excluder.
     */
    public static boolean isHmsMessageProcess(@NonNull Unit unit, @NonNull String curProcessName) {
        String hmsPg = "com.huawei.fastapp:HmsMessageService";
        return hmsPg.equals(curProcessName);
    }

    /**
     * Same exact-name test as isHmsMessageProcess with the comparison reversed; only
     * InitQuickCommon uses it.
     */
    private static boolean matchesHmsMessageProcess(@NonNull Unit unit,
            @NonNull String currentProcess) {
        String hmsPg = "com.huawei.fastapp:HmsMessageService";
        return currentProcess.equals(hmsPg);
    }

    static String getTag() {
        return TAG;
    }

    private static void setupQuickCommon(final Application application) {
        // Network monitoring and the lifecycle manager are initialised before any callback is
        // attached to that manager.
        NetworkMonitor.getInstance().init(application);
        final AppLifecycleManager lifecycleManager = AppLifecycleManager.instance;
        // 初始化AppLifecycleManager
        lifecycleManager.init(application);
        // 添加DestroyListener
        lifecycleManager.addDestroyListener(new AppLifecycleManager.ActivityCallback() {
            @Override
            public void onDestroyed(FastAppBaseActivity activity) {
                FastLogUtils.e("FastApplication", "onDestroyActivity ");
                // This is the top quick-app package name, or empty when none is on top.
                String currentProcess = getCurrentProcessName();
                // H5-generated packages have their foreground time and shortcut-attempt flag reset
                // on every activity destroy; other packages get the same reset only once the last
                // activity is gone and a top package is known.
                if (ProcessUtils.isH5GeneratedPackage(currentProcess)) {
                    AppLifecycleManager.instance.resetForegroundTime(currentProcess);
                    ShortcutUtils.setCreateAttempted(currentProcess, false);
                }
                Stack<Activity> activityStack = ActivityStackManager.getInstance().getActivityStack();
                // Teardown runs only once the stack is empty and no page replacement or recreation
                // is under way, so a destroy during replacing or recreating a page does not end
                // the app.
                if (activityStack != null && activityStack.size() == 0
                        && !ReplacePageState.getInstance().hasReplacePage()
                        && !ReplacePageState.getInstance().isRecreating()) {
                    AppLifecycleManager instance = AppLifecycleManager.instance;
                    final AppPackageInfo appPackageInfo = instance.getTopPackageInfo();
                    if (appPackageInfo != null) {
                        if (!ProcessUtils.isH5GeneratedPackage(currentProcess)) {
                            instance.resetForegroundTime(currentProcess);
                            ShortcutUtils.setCreateAttempted(currentProcess, false);
                        }
                        // With a top package known, the app is ended in order: exit task, bridge
                        // destroy notice, package release, package disabled, navigation-bar setter
                        // cleared.
                        AppExitTask finishCompleteTask =
                                new AppExitTask(activity.getApplicationContext(),
                                        appPackageInfo);
                        finishCompleteTask.execute();
                        FastBridgeManager.getInstance().notifyAppDestroy(appPackageInfo.getPackageName());
                        RpkManager.getInstance().release(activity.getApplicationContext(),
                                appPackageInfo.getPackageName());
                        instance.setPackageEnabled(appPackageInfo.getPackageName(), false);
                        QASDKEngine.setActivityNavBarSetter(null);
                    }

                    // Runtime state is reset whenever the stack empties, even when no top package
                    // is known.
                    RuntimeStateManager.Companion.getInstance().reset();
                    // The host activity helper is told only when the lifecycle manager's process
                    // differs from the host process.
                    if (!HostUtil.getHostProcessName().equals(instance.getProcessName())) {
                        HostActivityHelper.INSTANCE.onAllActivitiesDestroyed(activity);
                    }

                }
            }
        });

        // 添加ReceiverExit, 杀死进程逻辑
        lifecycleManager.registerExitReceiver(new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                // Null or invalid intents and any other action are ignored; the exit proceeds only
                // when process_name equals this process's lifecycle-managed name, so one broadcast
                // ends a single chosen process.
                if (intent == null || IntentChecker.isInvalidIntent(intent)) {
                    return;
                }
                String action = intent.getAction();
                if (!"fast_app_exit_broadcast_action".equals(action)) {
                    return;
                }
                String targetProcessName = intent.getStringExtra("process_name");
                if (targetProcessName != null
                        && targetProcessName.equals(AppLifecycleManager.instance.getProcessName())) {
                    FastLogUtils.i(getTag(), "exit:" + targetProcessName);
                    // The sandbox is disconnected before any activity is finished.
                    QABridgeManager.getInstance().disconnectSandbox();
                    Stack<Activity> stack = ActivityStackManager.getInstance().getActivityStack();
                    // With no activities left the process is killed after 50 ms; otherwise a
                    // destroy listener is added first and only then is every activity finished, so
                    // the final destroy that empties the stack is seen and schedules the kill.
                    if (stack == null || stack.isEmpty()) {
                        // 延时杀进程
                        exitProcessDelayed(application.getApplicationContext(), 50);
                    } else {
                        // 监听销毁回调, 如果发现栈空，就执行延时杀进程。
                        lifecycleManager.addDestroyListener(
                                new AppLifecycleManager.ActivityCallback() {
                                    @Override
                                    public void onDestroyed(FastAppBaseActivity activity) {
                                        Stack<Activity> activityStack =
                                                ActivityStackManager.getInstance().getActivityStack();
                                        if (activityStack != null
                                                && activityStack.size() == 0) {
                                            exitProcessDelayed(application.getApplicationContext(),
                                                    50);
                                        }
                                    }
                                });
                        for (Activity needFinishActivity : stack) {
                            if (needFinishActivity != null) {
                                FastLogUtils.i(getTag(), "finish:"
                                        + needFinishActivity.getClass());
                                // Quick-app activities end through finishFastApp rather than a
                                // plain finish.
                                if (needFinishActivity instanceof FastAppBaseActivity) {
                                    ((FastAppBaseActivity) needFinishActivity).finishFastApp();
                                } else {
                                    needFinishActivity.finish();
                                }
                            }
                        }
                    }
                } else {
                    // A broadcast for another process is only logged with both names.
                    FastLogUtils.d(getTag(),
                            "exit:" + targetProcessName + " cur:"
                                    + AppLifecycleManager.instance.getProcessName());
                }
            }
        });

        // Returns false when a grid ad is showing, shortcuts are disabled or no package is on top;
        // otherwise the result of tryShowShortcutDialogOnExit is returned when the condition below
        // holds.
        lifecycleManager.addFinishListener(new AppLifecycleManager.ActivityCallback() {
            @Override
            public boolean interceptFinish(FastAppBaseActivity activity) {
                //如果出现格子广告时，拦截创建快捷方式弹窗
                if (QuitGridAdUtil.getInstance().isShowingWithAd()) {
                    FastLogUtils.iF(getTag(), "add shortcut in grid ad dialog");
                    return false;
                }
                if (ShortcutUtils.isShortcutDisabled()) {
                    return false;
                }

                String currentProcess = getCurrentProcessName();

                if (TextUtils.isEmpty(currentProcess)) {
                    return false;
                }

                // The dialog is tried for any H5-generated package, and for others only when one
                // activity is left and the lifecycle manager's process is not the main process,
                // whose name on Android equals the package name.
                if (ProcessUtils.isH5GeneratedPackage(currentProcess)
                        || ((ActivityStackManager.getInstance().getActivityCount() == 1)
                        && !application.getPackageName().equals(AppLifecycleManager.instance
                        .getProcessName()))) {
                    return ShortcutUtils.tryShowShortcutDialogOnExit(activity);
                }

                return false;
            }
        });
    }

    /**
     * Never returns null: an absent top package or an empty package name both give an empty
     * string.
     */
    private static String getCurrentProcessName() {
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo == null || TextUtils.isEmpty(packageInfo.getPackageName())) {
            return "";
        } else {
            return packageInfo.getPackageName();
        }
    }

    @Nullable
    public static Unit<Void> initFastEngine(@NonNull Priority priority,
            @NonNull Application application) {
        Unit<Void> engineUnit = Unit.UnitManager.getInstance().findUnit("InitFastEngine");
        if (engineUnit != null) {
            return engineUnit;
        }
        Unit.Builder<Void> unit = new Unit.Builder<Void>()
                .setName("InitFastEngine")
                .setPriority(priority)
                .setTask(envBinder -> {
                    // The process name comes from the environment the unit runner passes to the
                    // task, not from this class.
                    registerFastEngineModules(application, envBinder.getEnvironment().getProcessName());
                    return void.class;
                })
                .setProcessExcluder(AppStartupTasks::isHmsMessageProcess)
                .setWait(true);
        return Unit.UnitManager.getInstance().register(unit);
    }

    /**
     * The application holder is set outside the try, so it is set even when registration fails. A
     * single QAException stops the remaining registrations and is only logged, so every module
     * after the failing one stays unregistered.
     */
    private static void registerFastEngineModules(Application application, String currentProcess) {
        ApplicationHolder.setApplication(application);
        try {
            // 注册借口模块
            FastLogUtils.d(TAG, "initFastEngine  getPackageName:"
                    + application.getPackageName() + "  processName:" + currentProcess);

            TaggedViewTarget.setTagId(HiAppBaseIds.glideTagId);
            // shortcut
            ModuleRegistry.registerModule("system.shortcut", ShortcutModule.class);
            // The shortcut module is always registered, but the shortcut-button component only
            // when the device does not disable it.
            if (!DeviceInfoUtil2.isShortcutButtonDisabled(application.getApplicationContext())) {
                ModuleRegistry.registerComponent("shortcut-button", ShortcutButton.class);
            }
            // push
            ModuleRegistry.registerModule("service.push", HwPush.class);
            // notification
            ModuleRegistry.registerModule("system.notification", NotificationModule.class);
            // 广告接口
            ModuleRegistry.registerModule("service.ad", AdvertisementFactoryModule.class);

            ModuleRegistry.registerModuleWithFlag("system.updater", UpdaterModule.class, true);

            ModuleRegistry.registerModule("service.ml.asr", MLKitQuickAsrModuleStub.class);

            ModuleRegistry.registerModule("service.ml.translate", MLKitQuickTranslateModuleStub.class);

            ModuleRegistry.registerModule("service.ml.tts", MLKitQuickTtsModuleStub.class);
        } catch (QAException e) {
            FastLogUtils.e("FastApplication", "registerModule fail");
        }
    }

    @Nullable
    public static Unit<Void> initGlide(@NonNull Priority priority,
            @NonNull Application application) {
        Unit<Void> unit1 = Unit.UnitManager.getInstance().findUnit("InitGlide");
        if (unit1 != null) {
            return unit1;
        }
        Unit.Builder<Void> unit = new Unit.Builder<Void>()
                .setName("InitGlide")
                .setPriority(priority)
                .setTask(envbinder -> {
                    // The work runs only when the background protocol check passes, and then on
                    // the fixed three-thread pool, so the task returns without waiting for it.
                    if (ProtocolManager2.instance.checkProtocolBackground()) {
                        AppExecutors.getInstance().getFixedThreadExecutor().execute(() ->
                                // glide初始化
                                b.c(application));
                    }
                    return void.class;
                })
                .setProcessExcluder(AppStartupTasks::isHmsMessageProcess)
                .setWait(false);
        return Unit.UnitManager.getInstance().register(unit);
    }

    @Nullable
    public static Unit<Void> initFresco(@NonNull Priority priority,
            @NonNull Application application) {
        Unit<Void> unit1 = Unit.UnitManager.getInstance().findUnit("InitFresco");
        if (unit1 != null) {
            return unit1;
        }
        Unit.Builder<Void> unit = new Unit.Builder<Void>()
                .setName("InitFresco")
                .setPriority(priority)
                .setTask(envbinder -> {
                    // In the main process, whose name equals the package name, initialisation is
                    // queued on the shared single-thread executor; in every other process it runs
                    // synchronously inside the task.
                    if (application.getPackageName().equals(envbinder.getEnvironment().getProcessName())) {
                        // The interceptor is chosen before queuing, so a later change to
                        // FetchInterceptor.isEnabled does not affect the queued call.
                        Interceptor interceptor = FetchInterceptor.isEnabled() ? new FetchInterceptor() : null;
                        AppExecutors.getInstance().getSingleThreadExecutor().execute(() -> {
                            FrescoUtils.initialize(application, interceptor);
                        });
                    } else {
                        FrescoUtils.initialize(application, FetchInterceptor.isEnabled() ? new FetchInterceptor() : null);
                    }
                    return void.class;
                })
                .setProcessExcluder(AppStartupTasks::isHmsMessageProcess)
                .setWait(true);
        return Unit.UnitManager.getInstance().register(unit);
    }

    @Nullable
    public static Unit<Void> initVudid(@NonNull Priority priority,
            @NonNull Application application) {
        Unit<Void> vudidUnit = Unit.UnitManager.getInstance().findUnit("InitVudid");
        if (vudidUnit != null) {
            return vudidUnit;
        }
        Unit.Builder<Void> unit = new Unit.Builder<Void>()
                .setName("InitVudid")
                .setPriority(priority)
                .setTask(envbinder -> {
                    // Device-id setup is queued on the fixed pool, so the task returns at once and
                    // the work finishes later.
                    AppExecutors.getInstance().getFixedThreadExecutor().execute(() -> {
                        FastLogUtils.iF(TAG, "initVudid from fastapp application");
                        DeviceTssModule.getInstance().initVudid(application);
                    });
                    return void.class;
                })
                .setProcessExcluder(AppStartupTasks::isHmsMessageProcess)
                .setWait(false);
        return Unit.UnitManager.getInstance().register(unit);
    }

    @Nullable
    public static Unit<Void> initPushTool(@NonNull Priority priority,
            @NonNull Application application) {
        Unit<Void> pushUnit = Unit.UnitManager.getInstance().findUnit("InitPushTool");
        if (pushUnit != null) {
            return pushUnit;
        }
        Unit.Builder<Void> unit = new Unit.Builder<Void>()
                .setName("InitPushTool")
                .setPriority(priority)
                .setTask(envbinder -> {
                    // Unlike the Glide and device-id units, push setup runs synchronously inside
                    // the task rather than on an executor.
                    PushTool.INSTANCE.init(application);
                    return void.class;
                })
                .setProcessExcluder(AppStartupTasks::isHmsMessageProcess)
                .setWait(false);
        return Unit.UnitManager.getInstance().register(unit);
    }

    /**
     * 检查预加载进程并启动
     */
    @Nullable
    public static Unit<Void> checkPreloadDummyAppProcess(@NonNull Priority priority,
            @NonNull Context application) {
        Unit<Void> checkPreloadDummyAppProcessUnit =
                Unit.UnitManager.getInstance().findUnit("CheckPreloadDummyAppProcess");
        if (checkPreloadDummyAppProcessUnit != null) {
            return checkPreloadDummyAppProcessUnit;
        }
        Unit.Builder<Void> unit = new Unit.Builder<Void>()
                .setName("CheckPreloadDummyAppProcess")
                .setPriority(priority)
                .setTask(envbinder -> {
                    // PreloadManager starts even when no preload process was started; the excluder
                    // isOtherProcess is true everywhere but the host process.
                    startPreloadProcess(application);
                    PreloadManager.getInstance().start();
                    return void.class;
                })
                .setProcessExcluder(AppStartupTasks::isOtherProcess)
                .setWait(false);
        return Unit.UnitManager.getInstance().register(unit);
    }
}
