/*
 * Process-wide registry that maps game module names to weex module factories, lazily builds one
 * module object per name, and routes calls and Android activity lifecycle events to those objects.
 * registerAPI fills the factory table. callMethod looks up the factory, gets or builds the cached
 * module bound to the current WXSDKInstance, and invokes the named method through the factory's
 * invoker. setWXSDKInstance must run before modules are built, or they get a null instance.
 * Switching to a different instance clears the cache and reinstalls this object as the
 * WXModuleManager hooks, so later calls rebuild modules against the new instance.
 */
package com.huawei.fastgame.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.IModuleManagerHooks;
import com.taobao.weex.bridge.Invoker;
import com.taobao.weex.bridge.ModuleFactory;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.TypeModuleFactory;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GameModuleManager
 */
public class GameModuleManager implements IModuleManagerHooks {
    /**
     * Name-to-factory table, filled only by registerAPI; re-registering a name replaces its
     * factory, but a module already cached under that name stays in use until the cache is
     * cleared.
     */
    private static final Map<String, ModuleFactory> GAME_API_LIST = new HashMap<>(6);

    /**
     * Built modules keyed by module name, read by callMethod and every lifecycle hook; only
     * resetInstance empties it.
     */
    private static Map<String, WXModule> sModuleMap = new ConcurrentHashMap<>();

    private static final GameModuleManager instance = new GameModuleManager();

    /**
     * Injected into each newly built module; null until setWXSDKInstance runs.
     */
    private WXSDKInstance wxSdkInstance;

    private GameModuleManager() {
    }

    private WXModule findModule(String module, ModuleFactory factory)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // A null name or an unregistered name (null factory) yields null, which callMethod turns
        // into a null result without invoking anything.
        if (module != null && factory != null) {
            WXModule moduleObj = sModuleMap.get(module);
            // The first use of a name builds, names and binds the module before caching it, so
            // later calls reuse the same object and its state; factory exceptions propagate to the
            // caller.
            if (moduleObj == null) {
                moduleObj = factory.buildInstance();
                moduleObj.setModuleName(module);
                moduleObj.mWXSDKInstance = wxSdkInstance;
                sModuleMap.put(module, moduleObj);
            }
            return moduleObj;
        }
        return null;
    }

    /**
     * getInstance
     *
     * @return instance
     */
    public static GameModuleManager getInstance() {
        WXLogUtils.w("DDD", "FEATURE 0626 GameModuleManager.getInstance.......................................................");
        return instance;
    }

    private void resetInstance() {
        // Dropping the cached modules forces the next callMethod to rebuild them with whatever
        // instance is set afterwards.
        sModuleMap.clear();
        wxSdkInstance = null;
        WXModuleManager.setModuleHooks(null);
    }

    /**
     * call method
     *
     * @param module module name
     * @param method method name
     * @param args   args
     * @return result
     */
    public Object callMethod(String module, String method, Object... args)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        ModuleFactory factory = GAME_API_LIST.get(module);
        WXModule moduleObj = findModule(module, factory);
        Object result = null;
        if (moduleObj != null) {
            // Arguments reach the invoker in the order given; callers here pass the payload first
            // and a GameJsCallback last, e.g. ("game.biReport", "onEvent", json, callback) gives
            // [json, callback]. Exceptions from invoke propagate to the caller.
            Invoker invoker = factory.getMethodInvoker(method);
            result = invoker.invoke(moduleObj, args);
        }
        // null comes back both for unknown modules and for methods that return nothing.
        return result;
    }

    @Override
    public IModuleManagerHooks.ResultObject callModuleMethod(String instanceId, WXModule module, JSONArray array,
            Invoker invoker) {
        // Returns null for every call.
        return null;
    }

    /**
     * Does nothing, so cached modules outlive instance teardown until setWXSDKInstance receives a
     * different instance.
     */
    @Override
    public void destroyInstanceModules(String instanceId) {
    }

    /**
     * getWXSDKInstance
     *
     * @return WXSDKInstance
     */
    public WXSDKInstance getWXSDKInstance() {
        WXLogUtils.w("DDD", "FEATURE 0626 GameModuleManager.getWXSDKInstance.......................................................");
        return wxSdkInstance;
    }

    @Override
    public void onActivityBack(String instanceId) {
        // Each lifecycle hook ignores instanceId and fans out to every cached module; modules that
        // callMethod has not built yet receive nothing.
        for (WXModule module : sModuleMap.values()) {
            module.onActivityBack();
        }
    }

    @Override
    public void onActivityConfigurationChanged(String instanceId, Configuration newConfig) {
        for (WXModule module : sModuleMap.values()) {
            module.onActivityConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityCreate(String instanceId) {
        for (WXModule module : sModuleMap.values()) {
            module.onActivityCreate();
        }
    }

    @Override
    public void onActivityDestroy(String instanceId) {
        for (WXModule module : sModuleMap.values()) {
            module.onActivityDestroy();
        }
    }

    @Override
    public void onActivityPause(String instanceId) {
        for (WXModule module : sModuleMap.values()) {
            module.onActivityPause();
        }
    }

    @Override
    public void onActivityResult(String instanceId, int requestCode, int resultCode, Intent data) {
        for (WXModule module : sModuleMap.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResume(String instanceId) {
        for (WXModule module : sModuleMap.values()) {
            module.onActivityResume();
        }
    }

    @Override
    public void onActivityStart(String instanceId) {
        for (WXModule module : sModuleMap.values()) {
            module.onActivityStart();
        }
    }

    @Override
    public void onActivityStop(String instanceId) {
        for (WXModule module : sModuleMap.values()) {
            module.onActivityStop();
        }
    }

    @Override
    public void onCreateOptionsMenu(String instanceId, Menu menu) {
        for (WXModule module : sModuleMap.values()) {
            module.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onRequestPermissionsResult(String instanceId, int requestCode, String[] permissions,
            int[] grantResults) {
        for (WXModule module : sModuleMap.values()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * register API
     *
     * @param moduleName moduleName
     * @param moduleClass moduleClass
     * @param <T>         type
     */
    public <T extends WXModule> void registerAPI(String moduleName, Class<T> moduleClass) {
        WXLogUtils.w("DDD", "FEATURE 0626 GameModuleManager.registerAPI......................................................." + moduleName);
        GAME_API_LIST.put(moduleName, new TypeModuleFactory<>(moduleClass));
    }

    /**
     * setWXSDKInstance
     *
     * @param instance WXSDKInstance
     */
    public void setWXSDKInstance(WXSDKInstance instance) {
        WXLogUtils.w("DDD", "FEATURE 0626 GameModuleManager.setWXSDKInstance.......................................................");
        // Passing the current instance again keeps the cache. Any other value, including null,
        // clears the cache and then re-registers this object as the module hooks.
        if (this.wxSdkInstance == instance) {
            return;
        }
        resetInstance();
        this.wxSdkInstance = instance;
        WXModuleManager.setModuleHooks(this);
    }
}
