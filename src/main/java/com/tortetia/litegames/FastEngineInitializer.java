/*
 * Sets up the quick app and quick game engine and can later rebuild or tear down its script
 * context. initEngine delegates to initEngineWithMode with NORMAL, which sets logging hooks,
 * initializes QASDKEngine with a config from buildInitConfig, and then registers component
 * adapters, per-process play services, the location callback and the sandbox path resolver.
 * initGameSdk configures QuickGameSdk with a set of handler objects. recreateV8Context re-runs
 * engine and game SDK setup on the bridge, and destroySandbox shuts the engine down and disables
 * the sandbox feature.
 */
package com.tortetia.litegames;

import android.app.Application;

import com.huawei.fastapp.api.ApiRegistry;
import com.huawei.fastapp.api.module.audio.service.PlayService0;
import com.huawei.fastapp.api.module.audio.service.PlayService1;
import com.huawei.fastapp.api.module.audio.service.PlayService2;
import com.huawei.fastapp.api.module.audio.service.PlayService3;
import com.huawei.fastapp.api.module.audio.service.PlayService4;
import com.huawei.fastapp.api.module.audio.service.PlayService5;
import com.huawei.fastapp.api.module.audio.service.PlayServiceH5;
import com.huawei.fastapp.api.module.hwpush.HwPush;
import com.huawei.fastapp.api.permission.LocationPermission;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.utils.IGamePackagePath;
import com.huawei.fastapp.api.view.image.FlexImageView;
import com.huawei.fastapp.app.bi.BINormAdapter;
import com.huawei.fastapp.commons.adapter.FastUriAdapter;
import com.huawei.fastapp.core.ComponentConfig;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.distribute.process.ProcessManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.ServerConfigReader;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.framework.InitConfig;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.dynmodule.DynModuleManager;
import com.huawei.quickgame.module.shortcut.ShortcutModule;
import com.huawei.quickgame.quickmodule.api.JNI;
import com.huawei.quickgame.quickmodule.api.module.geolocation.LocatingStatus;

import java.util.HashMap;

/**
 * 初始化引擎
 *
 */
public class FastEngineInitializer {
    /**
     * 将沙盒路径转换为完整文件路径，非沙盒路径返回null
     */
    private static final IGamePackagePath sandboxPathResolver = path -> {
        // The JNI proxy is asked first whether the path is a sandbox path; only then is it asked
        // to expand it.
        if (JNI.getProxy().nativeIsSandBoxPath(path)) {
            return JNI.getProxy().nativeGetFullFilePath(path);
        }
        return null;
    };

    /**
     * 快游戏 关闭沙盒
     */
    public static void destroySandbox() {
        FastLogUtils.i("destroySanboxV8 when rpk is fastGame type");
        QASDKEngine.destroy(true);
        QABridgeManager.getInstance().disconnectSandbox();
        // Disabling the sandbox feature is posted through the bridge manager rather than run
        // inline, after destroy and disconnect have already been issued.
        QABridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                QAEnvironment.disableSandboxFeature();
            }
        });
    }

    /**
     * 初始化引擎
     *
     * @param application Application
     */
    public static void initEngine(Application application) {
        initEngineWithMode(application, FastAppRegistry.RunMode.NORMAL);
    }

    /**
     * 初始化引擎
     *
     * @param application Application
     * @param runMode     接入方引擎运行模式
     */
    public static void initEngineWithMode(Application application, FastAppRegistry.RunMode runMode) {
        // Both class names are set before QASDKEngine.initialize, so they are already configured
        // while initialization runs.
        QALogUtils.setLogUtilClass("com.huawei.fastapp.inspector.core.common.LogUtil");
        QALogUtils.setDebugToolClass("com.huawei.fastapp.utils.FastDebugUtils");
        // The run mode reaches the engine only through the InitConfig; initEngine always passes
        // NORMAL.
        QASDKEngine.initialize(application, buildInitConfig(runMode));
        DynModuleManager.getModule().init(application);
        FastAppRegistry.getInstance().applyConfig(
            new ComponentConfig.Builder().setComponentAdapter(new FastComponentAdapter())
                .setRouterAdapter(new RouterAdapter()).setImageFactory(FlexImageView.FACTORY).build());
        // Each launcher process key maps to its own play service class, so the service class used
        // depends on the current process.
        ProcessUtils.setServiceClassByProcess(getPlayServiceMap());
        LocationPermission.setLocationCallback(LocatingStatus.INST::setSysSwithOpened);
        // Installs the sandbox resolver declared at the top of the class.
        FileUtil.setGamePackagePath(sandboxPathResolver);
    }

    /**
     * Launchers 0 to 3 are always mapped; launchers 4 and 5 are added only while the map is
     * smaller than the launcher process count. With a count of 5, four entries gives 4 < 5 so
     * launcher4 is added, then 5 < 5 fails and launcher5 is skipped; the H5 entry is then added,
     * giving 6 entries. Because H5 is added after the checks, it never counts toward the
     * comparison.
     */
    private static HashMap<String, Class> getPlayServiceMap() {
        HashMap<String, Class> map = new HashMap<>();
        map.put(ProcessUtils.launcher0Key, PlayService0.class);
        map.put(ProcessUtils.launcher1Key, PlayService1.class);
        map.put(ProcessUtils.launcher2Key, PlayService2.class);
        map.put(ProcessUtils.launcher3Key, PlayService3.class);
        int processCount = ProcessManager.getLauncherProcessCount();
        if (map.size() < processCount) {
            map.put(ProcessUtils.launcher4Key, PlayService4.class);
        }
        if (map.size() < processCount) {
            map.put(ProcessUtils.launcher5Key, PlayService5.class);
        }
        map.put(ProcessUtils.h5Key, PlayServiceH5.class);
        return map;
    }

    /**
     * Used when the context is recreated; it always builds a NORMAL config, whatever mode
     * initEngineWithMode was first given.
     */
    private static InitConfig createDefaultInitConfig() {
        return buildInitConfig(FastAppRegistry.RunMode.NORMAL);
    }

    /**
     * The run mode is passed as its toString value, and the server config adapter reads the
     * collector_url key from the bundled JSON asset only when the engine calls it with a context.
     */
    private static InitConfig buildInitConfig(FastAppRegistry.RunMode runMode) {
        return new InitConfig.Builder()
            .setHostPackageName(HostUtil.getHostPackageName())
            .setJSExceptionAdapter(new JsExceptionLogger())
            .setURIAdapter(new FastUriAdapter())
            .setSoLoader(DynModuleManager.getModule().createSoLoaderAdapter())
            .setApiRegistryAdapter(new ApiRegistry())
            .setJsFrameworkVersion("0.20.6")
            .setSDKVersion("0.9.4")
            .setDebugServerProxyClass("com.huawei.fastapp.inspector.quickapp.debug.DebugServerProxy")
            .setRunMode(runMode.toString())
            .setBiAdapter(new BINormAdapter())
            .setServerConfigAdapter(context -> ServerConfigReader.readAssetValue(context, "fast_app_server_config.json", "collector_url"))
            .build();
    }

    /**
     * The game version is read from the QuickAppManager session key at call time, so each call,
     * including the one from recreateV8Context, picks up the current key.
     */
    public static void initGameSdk(Application application) {
        QuickGameSdk.getInstance().init(application,
            GameConfig.newBuilder()
                .setGameId("normal")
                .setGameVersion(QuickAppManager.getInstance().getSessionKey())
                .setLoginHandler(new ImagePickerImpl())
                .setPayHandler(new SubpackageUpdaterImpl())
                .setExitHandler(new ShortcutAdapter())
                .setLoadingHandler(new HostAbilityAdapter())
                .setShareHandler(new HwPush())
                .setOrientation(ProviderHolder.getProviderValue())
                .setErrorHandler(new QuickGameAccountProvider())
                .setComponentHandler(new QuickGameBridge())
                .setSettingsHandler(new OperReportImpl())
                .setUpdateHandler(new GameGesAuthorizationProvider())
                .build()
        );
    }

    /**
     * All steps run in one posted task in a fixed order: engine initialize, then game SDK, then
     * module registration.
     */
    public static void recreateV8Context(Application application) {
        FastLogUtils.i("FastEngineUtils", "recreate game v8 context.");
        QABridgeManager.getInstance().post(
            new Runnable() {
                @Override
                public void run() {
                    QASDKEngine.initialize(application, createDefaultInitConfig());
                    FastEngineInitializer.initGameSdk(application);
                    // Both registrations share one try block, so a QAException from the shortcut
                    // module skips the push module; the exception is only logged.
                    try {
                        FastAppRegistry.registerModule("system.shortcut", ShortcutModule.class);
                        FastAppRegistry.registerModule("service.push", HwPush.class);
                    } catch (QAException e) {
                        FastLogUtils.e("fail to registerAPI");
                    }
                }
            });
    }
}
