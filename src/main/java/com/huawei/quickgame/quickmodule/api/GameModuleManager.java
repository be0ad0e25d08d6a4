/*
 * Singleton registry and dispatcher for game engine API modules. registerAPI stores a factory per
 * module name. callMethod looks up the factory and lazily builds one module instance per name,
 * bound to the current QASDKInstance and cached in a static map. It then invokes the named method
 * on it, first reporting the call for BI statistics. setQASDKInstance clears the cache when the
 * instance changes, so modules are rebuilt against the new instance. Activity lifecycle hooks,
 * once installed with setHooks, are forwarded to every cached module.
 */
package com.huawei.quickgame.quickmodule.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;

import com.alibaba.fastjson.JSONArray;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.IModuleManagerHooks;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.bridge.ModuleFactory;
import com.huawei.quickapp.framework.bridge.QAModuleManager;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.TypeModuleFactory;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 快游戏引擎的API管理类
 *
 */
public class GameModuleManager implements IModuleManagerHooks {

    /**
     * Filled by registerAPI; a name with no entry makes callMethod return null.
     */
    private static final Map<String, ModuleFactory> GAME_API_LIST = new HashMap<>(6);

    private static final GameModuleManager INSTANCE = new GameModuleManager();

    /**
     * One cached module per name, all sharing the instance stored in wxSdkInstance when they were
     * built.
     */
    private static Map<String, QAModule> sModuleMap = new ConcurrentHashMap<>();

    private QASDKInstance wxSdkInstance;

    private GameModuleManager() {
    }

    /**
     * Builds and caches the module on first use. Two threads racing on the same name may each
     * build one, and the later put replaces the earlier.
     */
    private QAModule findModule(String module, ModuleFactory factory) throws Exception {
        if (module == null || factory == null) {
            return null;
        }

        QAModule moduleExtend = sModuleMap.get(module);
        if (moduleExtend == null) {
            moduleExtend = factory.buildInstance();
            moduleExtend.setModuleName(module);
            moduleExtend.mQASDKInstance = wxSdkInstance;
            sModuleMap.put(module, moduleExtend);
        }

        return moduleExtend;
    }

    public static GameModuleManager getInstance() {
        QALogUtils.w("DDD",
                "FEATURE 0626 GameModuleManager.getInstance.......................................................");
        return INSTANCE;
    }

    /**
     * A trailing GameJsCallback marks an asynchronous call: only the start is reported, with type
     * "2". Any other last argument is reported as a synchronous call ("1"), with start and end
     * logged together here.
     */
    private void reportEngineInterface(Object args, String method) {
        if (args instanceof GameJsCallback) {
            GameBiReportUtil.reportEngineInterfaceStart(getQASDKInstance().getContext(), method, "2");
        } else {
            GameBiReportUtil.reportEngineInterfaceStart(getQASDKInstance().getContext(), method, "1");
            GameBiReportUtil.reportEngineInterfaceEnd(getQASDKInstance().getContext(), method, "1", "0");
        }
    }

    /**
     * Dropping cached modules ensures none keep a reference to the previous SDK instance.
     */
    private void resetInstance() {
        sModuleMap.clear();
        wxSdkInstance = null;
    }

    /**
     * 调用同步API
     *
     * @param module  API实例名称
     * @param method  API方法名称
     * @param args    API方法入参
     * @return 返回值
     * @throws Exception 执行异常
     */
    public Object callMethod(String module, String method, Object... args) throws Exception {
        // The same module name keys both the factory table and the module cache.
        ModuleFactory moduleFactory = GAME_API_LIST.get(module);
        QAModule m = findModule(module, moduleFactory);

        if (m != null) {
            Invoker invoker = moduleFactory.getMethodInvoker(method);
            if (args != null && args.length > 0) {
                // Only the last argument is inspected, since that is where a callback is expected;
                // a call with no arguments is not reported.
                reportEngineInterface(args[args.length - 1], module + "-" + method);
            }
            return invoker.invoke(m, args);
        }
        return null;
    }

    @Override
    public ResultObject callModuleMethod(String instanceId, QAModule module, JSONArray methodArray, Invoker invoker) {
        // 无需用到此方法
        return null;
    }

    @Override
    public void destroyInstanceModules(String instanceId) {
        // 实例销毁，无需任何处理
    }

    public QASDKInstance getQASDKInstance() {
        QALogUtils.w("DDD",
                "FEATURE 0626 GameModuleManager.getQASDKInstance.......................................................");
        return wxSdkInstance;
    }

    @Override
    public void onActivityBack(String instanceId) {
        // Only modules already built by callMethod receive lifecycle events; registered but unused
        // APIs are skipped.
        for (QAModule m : sModuleMap.values()) {
            m.onActivityBack();
        }
    }

    @Override
    public void onActivityConfigurationChanged(String instanceId, Configuration newConfig) {
        for (QAModule m : sModuleMap.values()) {
            m.onActivityConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityCreate(String instanceId) {
        for (QAModule m : sModuleMap.values()) {
            m.onActivityCreate();
        }
    }

    @Override
    public void onActivityDestroy(String instanceId) {
        for (QAModule m : sModuleMap.values()) {
            m.onActivityDestroy();
        }
    }

    @Override
    public void onActivityPause(String instanceId) {
        for (QAModule m : sModuleMap.values()) {
            m.onActivityPause();
        }
    }

    @Override
    public void onActivityResult(String instanceId, int requestCode, int resultCode, Intent intent) {
        for (QAModule m : sModuleMap.values()) {
            m.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onActivityResume(String instanceId) {
        for (QAModule m : sModuleMap.values()) {
            m.onActivityResume();
        }
    }

    @Override
    public void onActivityStart(String instanceId) {
        for (QAModule m : sModuleMap.values()) {
            m.onActivityStart();
        }
    }

    @Override
    public void onActivityStop(String instanceId) {
        for (QAModule m : sModuleMap.values()) {
            m.onActivityStop();
        }
    }

    @Override
    public void onCreateOptionsMenu(String instanceId, Menu menu) {
        for (QAModule m : sModuleMap.values()) {
            m.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onRequestPermissionsResult(String instanceId, int requestCode, String[] permissions,
        int[] grantResults) {
        for (QAModule m : sModuleMap.values()) {
            m.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onUserLeaveHint(String instanceId) {
        // do nothing
    }

    @Override
    public void onPictureModeChanged(String instanceId, boolean isInPictureInPictureMode,
            Configuration newConfig) {
    }

    /**
     * Re-registering a name replaces the factory but not a module already cached under that name.
     */
    public <T extends QAModule> void registerAPI(String name, Class<T> clazz) {
        QALogUtils.w("DDD",
                "FEATURE 0626 GameModuleManager.registerAPI......................................................." + name);
        GameModuleManager.GAME_API_LIST.put(name, new TypeModuleFactory<T>(clazz));
    }

    /**
     * Must be called for the lifecycle methods below to receive any events from QAModuleManager.
     */
    public void setHooks() {
        QAModuleManager.setModuleHooks(this);
    }

    public void setQASDKInstance(QASDKInstance instance) {
        QALogUtils.w("DDD",
                "FEATURE 0626 GameModuleManager.setQASDKInstance.......................................................");
        // Setting the same instance again keeps the cache; any other value, including null, clears
        // all cached modules first.
        if (wxSdkInstance == instance) {
            return;
        }
        // 先清除旧的instance
        resetInstance();

        this.wxSdkInstance = instance;
    }
}
