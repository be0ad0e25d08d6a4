/*
 * Boots and tears down the quick app and game engine. initializeWithRunMode sets the logging
 * classes, the engine init config, the SDK adapters, the audio service class for each process, a
 * location listener and a sandbox path resolver. initModules configures the game module
 * initializer with adapters and then registers the nearby game API. recreateV8Context repeats
 * engine and module setup on the bridge in NORMAL mode. destroySandbox and destroyV8 both destroy
 * the engine; only destroySandbox also disconnects the sandbox and disables its feature.
 * startPageActivity launches a page activity with uri and params extras.
 */
package com.huawei.fastapp.app.engine;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.ApiRegistry;
import com.huawei.fastapp.api.module.audio.service.PlayService0;
import com.huawei.fastapp.api.module.audio.service.PlayService1;
import com.huawei.fastapp.api.module.audio.service.PlayService2;
import com.huawei.fastapp.api.module.audio.service.PlayService3;
import com.huawei.fastapp.api.module.audio.service.PlayService4;
import com.huawei.fastapp.api.module.audio.service.PlayService5;
import com.huawei.fastapp.api.module.audio.service.PlayServiceH5;
import com.huawei.fastapp.api.module.hwpush.HwPush;
import com.huawei.fastapp.api.permission.LocationSysPermission;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.utils.IGamePackagePath;
import com.huawei.fastapp.api.view.image.FlexImageView;
import com.huawei.fastapp.app.bi.BINormAdapter;
import com.huawei.fastapp.commons.adapter.CommonAdapter;
import com.huawei.fastapp.commons.adapter.FastSoLoaderAdapter;
import com.huawei.fastapp.commons.adapter.FastUriAdapter;
import com.huawei.fastapp.commons.adapter.JSExceptionAdapter;
import com.huawei.fastapp.commons.adapter.PackageManagerAdapter;
import com.huawei.fastapp.commons.environment.HostEnvironment;
import com.huawei.fastapp.core.FastInitConfig;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.distribute.process.ProcessManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.ServerConfigReader;
import com.huawei.quickapp.framework.InitConfig;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.quickgame.module.GameModuleExecuter;
import com.huawei.quickgame.module.shortcut.ShortcutModule;
import com.huawei.quickgame.nearby.HwGameNearBy;
import com.huawei.quickgame.nearby.NearByModule;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;
import com.huawei.quickgame.quickmodule.api.module.geolocation.LocatingStatus;
import com.tortetia.litegames.AccountAdapter;
import com.tortetia.litegames.AdAdapter;
import com.tortetia.litegames.GameRouterHub;
import com.tortetia.litegames.LocationAdapter;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInitializer;
import com.tortetia.litegames.NetworkAdapter;
import com.tortetia.litegames.PayAdapter;
import com.tortetia.litegames.PermissionAdapter;
import com.tortetia.litegames.ReportAdapter;
import com.tortetia.litegames.ShareAdapter;
import com.tortetia.litegames.StorageAdapter;

import java.util.HashMap;

public class FastEngineUtils {
    private static final String TAG = "FastEngineUtils";

    /**
     * Handed to FileUtil. It returns a full path only when the native proxy treats the name as a
     * sandbox path, otherwise null.
     */
    private static final IGamePackagePath GAME_PACKAGE_PATH_RESOLVER = name -> resolvePackagePath(name);

    /**
     * Destroy sandbox.
     */
    public static void destroySandbox() {
        // The engine is destroyed and the sandbox disconnected first. Turning off the sandbox
        // feature is then posted to the bridge instead of being run on the calling thread.
        FastLogUtils.i("destroySanboxV8 when rpk is fastGame type");
        QASDKEngine.destroy(true);
        QABridgeManager.getInstance().disconnectSandbox();
        QABridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                QAEnvironment.disableSandboxFeature();
            }
        });
    }

    /**
     * Destroys only the engine. Unlike destroySandbox, it neither disconnects the sandbox nor
     * disables the sandbox feature.
     */
    public static void destroyV8() {
        FastLogUtils.i("destroy V8 when rpk is fastGame type");
        QASDKEngine.destroy(true);
    }

    /**
     * 初始化方法
     *
     * @param application application
     */
    public static void initialize(Application application) {
        // Same as initializeWithRunMode with RunMode.NORMAL.
        initializeWithRunMode(application, FastSDKManager.RunMode.NORMAL);
    }

    /**
     * 初始化方法
     *
     * @param application application
     */
    public static void initializeWithRunMode(
            Application application, FastSDKManager.RunMode runMode) {
        // The log and debug helper classes are given by name before QASDKEngine.initialize, so
        // they are set when the engine starts.
        QALogUtils.setLogUtilClass("com.huawei.fastapp.inspector.core.common.LogUtil");
        QALogUtils.setDebugToolClass("com.huawei.fastapp.utils.FastDebugUtils");
        // The run mode reaches the engine as runMode.toString() inside the config.
        QASDKEngine.initialize(application, buildInitConfig(runMode));
        FastSDKManager.getInstance().configure(
                new FastInitConfig.Builder().setPackageManagerAdapter(new PackageManagerAdapter())
                        .setCommonAdapter(new CommonAdapter())
                        .setImageViewFactory(FlexImageView.VIEW_FACTORY)
                        .build());
        // Links each launcher process to its own play service class.
        ProcessUtils.setServiceClassByProcess(createPlayServiceMap());
        // Forwards changes of the system location switch to LocatingStatus.INST.
        LocationSysPermission.setStateChangeListener(LocatingStatus.INST::setSysSwithOpened);
        FileUtil.setGamePackagePath(GAME_PACKAGE_PATH_RESOLVER);
    }

    /**
     * The four keys launcherActivity0 to 3 go in first. PlayService4 and PlayService5 are each
     * added only while the map is smaller than the launcher process count. With a count of 5, size
     * 4 < 5 adds PlayService4, then 5 < 5 fails and PlayService5 is skipped. With 6 or more, both
     * are added; with 4 or fewer, neither is.
     */
    private static HashMap<String, Class> createPlayServiceMap() {
        HashMap<String, Class> processToServiceMap = new HashMap<>();
        processToServiceMap.put(ProcessUtils.launcherActivity0, PlayService0.class);
        processToServiceMap.put(ProcessUtils.launcherActivity1, PlayService1.class);
        processToServiceMap.put(ProcessUtils.launcherActivity2, PlayService2.class);
        processToServiceMap.put(ProcessUtils.launcherActivity3, PlayService3.class);
        // PlayService4/5 仅在launcher进程数允许时注册
        int launcherProcessCount = ProcessManager.getLauncherProcessCount();
        if (processToServiceMap.size() < launcherProcessCount) {
            processToServiceMap.put(ProcessUtils.launcherActivity4, PlayService4.class);
        }
        // The size includes PlayService4 if it was just added. The H5 entry comes later, so it
        // never counts toward the launcher limit.
        if (processToServiceMap.size() < launcherProcessCount) {
            processToServiceMap.put(ProcessUtils.launcherActivity5, PlayService5.class);
        }
        //H5游戏单独使用PlayServiceH5
        processToServiceMap.put(ProcessUtils.h5LauncherActivity, PlayServiceH5.class);
        return processToServiceMap;
    }

    /**
     * Always NORMAL mode, so recreating the V8 context does not keep a different run mode used at
     * startup.
     */
    private static InitConfig createInitConfig() {
        return buildInitConfig(FastSDKManager.RunMode.NORMAL);
    }

   /**
    * Builds a new config with new adapter instances on each call. The collector URL is read again
    * each time the server config adapter is called.
    */
   private static InitConfig buildInitConfig(FastSDKManager.RunMode runMode) {
        return new InitConfig.Builder()
                .setHostPackageName(HostUtil.getHostPackageName())
                .setJSExceptionAdapter(new JSExceptionAdapter())
                .setURIAdapter(new FastUriAdapter())
                .setSoLoader(new FastSoLoaderAdapter())
                .setApiRegistryAdapter(new ApiRegistry())
                .setJsFrameworkVersion("0.20.6")
                .setSDKVersion("0.9.4")
                .setDebugServerProxyClass("com.huawei.fastapp.inspector.quickapp.debug.DebugServerProxy")
                .setRunMode(runMode.toString())
                .setBiAdapter(new BINormAdapter())
                .setServerConfigAdapter(context -> readCollectorUrl(context))
                .build();
    }

    /**
     * Configures ModuleInitializer with a new set of adapters, then registers the nearby game API.
     */
    public static void initModules(Application application) {
        ModuleInitializer.getInstance()
                .init(application, ModuleConfig.builder()
                        .setRouteProvider(GameRouterHub.getInstance().getRouteProvider())
                        .setAccountAdapter(new AccountAdapter())
                        .setPayAdapter(new PayAdapter())
                        .setShareAdapter(new ShareAdapter())
                        .setLocationAdapter(new LocationAdapter())
                        .setPushAdapter(new HwPush())
                        .setHostEnvironment(HostEnvironment.getDefault())
                        .setAdAdapter(new AdAdapter())
                        .setReportAdapter(new ReportAdapter())
                        .setStorageAdapter(new StorageAdapter())
                        .setPermissionAdapter(new PermissionAdapter())
                        .setNetworkAdapter(new NetworkAdapter())
                        .build());
        FastEngineUtils.registerGameModules();
    }

    /**
     * Reads the collector_url entry from the fast_app_server_config.json asset through
     * ServerConfigReader.
     */
    private static String readCollectorUrl(Context context) {
        return ServerConfigReader.readAssetValue(
                context, "fast_app_server_config.json", "collector_url");
    }

    /**
     * Both checks go through the native JNI proxy. Null means the name is not a sandbox path.
     */
    private static String resolvePackagePath(String name) {
        if (JNI.getProxy().nativeIsSandBoxPath(name)) {
            return JNI.getProxy().nativeGetFullFilePath(name);
        }
        return null;
    }

    /**
     * 重新创建游戏V8上下文
     *
     * @param application application
     */
    public static void recreateV8Context(final Application application) {
        FastLogUtils.i(TAG, "recreate game v8 context.");
        // All of the rebuild runs in the posted task, so this method returns before the new
        // context exists.
        QABridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Uses NORMAL mode. It does not redo the FastSDKManager configure step, the play
                // service map or the path resolver from initializeWithRunMode.
                QASDKEngine.initialize(application, createInitConfig());
                FastEngineUtils.initModules(application);

                // A failure is logged, not rethrown. If the shortcut registration throws, the push
                // registration is skipped.
                try {
                    FastSDKManager.registerModule("system.shortcut", ShortcutModule.class);
                    FastSDKManager.registerModule("service.push", HwPush.class);
                } catch (QAException e) {
                    FastLogUtils.e("fail to registerAPI");
                }
            }
        });
    }

    /**
     * Registers the same game.nearby name in two registries: the executer gets HwGameNearBy and
     * the module manager gets NearByModule.
     */
    private static void registerGameModules() {
        GameModuleExecuter.registerGameApiModules("game.nearby",  HwGameNearBy.class);
        GameModuleManager.getInstance().registerAPI("game.nearby", NearByModule.class);
    }

    public static void startPageActivity(JSONObject params,
                                         String mUri,
                                         Activity hostActivity,
                                         Class<?> activityClass) {
        // The trace section opened here is ended on the early return as well as after the launch.
        Trace.beginSection("startPageActivity");
        // Launches nothing when params is null, the uri is empty or there is no host activity.
        if (params == null || TextUtils.isEmpty(mUri) || hostActivity == null) {
            Trace.endSection();
            return;
        }

        Intent intent = new Intent(hostActivity, activityClass);
        intent.putExtra("uri", mUri);
        StringBuilder infoBuilder = new StringBuilder(mUri);
        // Only a nested JSONObject under "params" is forwarded, as a JSON string; values of other
        // types are dropped. For example, uri /page with params {"a":1} records /page{"a":1} as
        // the last activity info.
        Object orignalParams = params.get("params");
        if (orignalParams != null && orignalParams instanceof JSONObject) {
            JSONObject jsonParams = (JSONObject) orignalParams;
            intent.putExtra("params", jsonParams.toJSONString());
            infoBuilder.append(jsonParams.toJSONString());
        }
        // Recorded before startActivity, so it is set even when the launch fails.
        FastActivityManager.getInstance().setLastActivityInfo(infoBuilder.toString());
        // setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            hostActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "start activity throw");
        }
        Trace.endSection();
    }
}
