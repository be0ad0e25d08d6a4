/*
 * Keeps a static registry that maps module names to factories and exposes each module's method
 * list to the script side, then builds module objects and routes script calls to them.
 * Registration stores the factory and method list. Global modules are built once and shared, while
 * other modules are built lazily per instance id on the first call through callModuleMethod and
 * cached until destroyInstanceModules removes them. Activity lifecycle events go first to the
 * optional hooks object, then to every cached module of the given instance, and for some events
 * also to the global modules.
 */
package com.huawei.quickapp.framework.bridge;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Menu;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.core.ReleasableModule;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.adapter.IQAUserTrackAdapter;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.tortetia.litegames.QuickAppModuleInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class QAModuleManager {
    private static final String TAG = "QAModuleManager";
    /**
     * Key names for the usage-tracking map built in callModuleMethod; they are assigned in the
     * static block below.
     */
    private static String monitorArg;
    private static String monitorErrorCode;
    private static String monitorErrorMsg;
    /**
     * Module name to factory. callModuleMethod looks factories up here, and processNativeModules
     * writes to it through registerNativeModule.
     */
    private static Map<String, ModuleFactory> sModuleFactoryMap = new HashMap();
    /**
     * Module name to the single shared instance of a module registered as global. findModule
     * checks it before the per-instance cache, so a global module is never built per instance.
     */
    private static Map<String, QAModule> sGlobalModuleMap = new HashMap();
    /**
     * Instance id to (module name to module object). Entries are created lazily by createModule
     * and dropped by destroyInstanceModules; clearRegistry leaves this map untouched.
     */
    private static Map<String, Map<String, QAModule>> sInstanceModuleMap = new ConcurrentHashMap();
    /**
     * Guards the factory and global maps during clearing, reloading, reverse lookup, global
     * re-registration and the loops over global modules.
     */
    private static final Object QA_MODULE_LOCKER = new Object();
    private static IModuleManagerHooks mModuleHooks = null;
    /**
     * Module name to its method list as handed to the script side. It is filled at registration
     * time, before any deferred task runs.
     */
    private static Map<String, Object> jsModules = new ConcurrentHashMap();

    static {
        monitorErrorCode = "mErrCode";
        monitorArg = "arg";
        monitorErrorMsg = "mErrMsg";
    }

    /**
     * Stores the factory under the name and replaces any earlier factory with that name. A null
     * factory is rejected with false, and a null name is not checked here.
     */
    public static boolean registerNativeModule(String module, ModuleFactory factory) throws QAException {
        if (factory == null) {
            return false;
        }
        try {
            sModuleFactoryMap.put(module, factory);
            return true;
        } catch (ArrayStoreException e) {
            FastLogUtils.e("registerNativeModule exception: " + e.getMessage());
            return true;
        }
    }

    /**
     * Checks the arguments synchronously, but the native registration and the script-side
     * registration run on the bridge thread in NORMAL run mode and inline otherwise. This means a
     * caller in NORMAL mode can return before callModuleMethod is able to find the factory.
     */
    public static boolean registerModule(final String module, final ModuleFactory factory, final boolean global) throws QAException {
        if (module == null || factory == null) {
            return false;
        }
        // The name "dom" is refused outright and nothing is recorded for it.
        if (TextUtils.equals(module, "dom")) {
            FastLogUtils.e("Cannot registered module with name 'dom'.");
            return false;
        }
        // The method list is published to jsModules at once, so getJsModules already shows the
        // module while the task below is still queued.
        Map<String, Object> methodMap = new HashMap<>();
        methodMap.put(module, factory.getMethods());
        jsModules.putAll(methodMap);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The factory must be stored and any global instance built before the method list
                // is pushed to the SDK manager.
                QAModuleManager.processNativeModules(module, global, factory);
                QAModuleManager.registerJSModule(module, factory);
            }
        };
        if (QASDKEngine.getRunMode() == QASDKEngine.RunMode.NORMAL) {
            QABridgeManager.getInstance().post(task);
        } else {
            task.run();
        }
        return true;
    }

    /**
     * Registers a batch in two phases. It first builds a single name-to-methods map and publishes
     * it to jsModules, then registers every factory and pushes the whole map to the SDK manager in
     * one call. Unlike registerModule, all of this runs synchronously on the caller's thread.
     */
    public static void registerModules(final List<QuickAppModuleInfo> moduleBeans, final Map<String, Set<String>> moduleMethodMap) {
        long start = System.currentTimeMillis();
        final Map<String, Object> methodMap = new HashMap<>(128);
        for (QuickAppModuleInfo bean : moduleBeans) {
            String module = bean.getModuleName();
            // Method sets precomputed in moduleMethodMap take priority. Only a module missing from
            // that map falls back to asking its factory, which the PerfAnly log marks as the
            // slower path.
            Set<String> methods = moduleMethodMap.get(module);
            if (methods != null) {
                methodMap.put(module, methods);
            } else {
                FastLogUtils.eF("[PerfAnly]not found moduleName in codegen: " + module);
                methodMap.put(module, bean.getModuleFactory().getMethods());
            }
        }
        jsModules.putAll(methodMap);
        FastLogUtils.eF("[PerfAnly] module cost: " + (System.currentTimeMillis() - start));
        // This Runnable is run right away, not posted, so every factory is registered before
        // registerModules returns.
        new Runnable() {
            @Override
            public void run() {
                for (QuickAppModuleInfo moduleBean : moduleBeans) {
                    String moduleName = moduleBean.getModuleName();
                    QAModuleManager.processNativeModules(moduleName, moduleBean.isGlobal(), moduleBean.getModuleFactory());
                    // For whitelisted modules getMethods is called only for its effect on the
                    // factory, and the return value is discarded.
                    if (ComponentModuleEagerRegWhitelist.getModuleWhitelist().contains(moduleBean.getModuleName())) {
                        moduleBean.getModuleFactory().getMethods();
                    }
                }
                // A single registration carrying every module in the batch, which keeps the SDK
                // manager to one call instead of one per module.
                QASDKManager.getInstance().registerModules(methodMap);
            }
        }.run();
    }

    /**
     * Returns the module object cached for this instance and name, building it through the factory
     * on first use. If building fails the method returns null and caches nothing, so the next call
     * tries to build it again.
     */
    public static QAModule createModule(String instanceId, String module, ModuleFactory factory) {
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        // The first module requested for an instance id creates that instance's cache.
        if (moduleMap == null) {
            moduleMap = new ConcurrentHashMap<>();
            sInstanceModuleMap.put(instanceId, moduleMap);
        }
        QAModule instance = moduleMap.get(module);
        if (instance == null) {
            try {
                instance = factory.buildInstance();
                // The name is set from the registration key, so the same factory registered under
                // two names gives two objects with different names.
                instance.setModuleName(module);
            } catch (Exception e) {
                FastLogUtils.e(module + " module build instance failed.", e.getMessage());
                return null;
            }
            moduleMap.put(module, instance);
        }
        return instance;
    }

    /**
     * Global modules take priority. A per-instance object is created only when no shared instance
     * exists under this name.
     */
    private static QAModule findModule(String instanceId, String module, ModuleFactory factory) {
        QAModule instance = sGlobalModuleMap.get(module);
        if (instance == null) {
            instance = createModule(instanceId, module, factory);
        }
        return instance;
    }

    /**
     * Resolves the factory, then the module object, then the invoker for the method name, and
     * calls it on behalf of the SDK instance. The module's own return value is handed back, and
     * null is returned when the factory, module or SDK instance is missing or the call throws.
     */
    static Object callModuleMethod(String instanceId, String module, String method, JSONArray arguments) {
        ModuleFactory factory = sModuleFactoryMap.get(module);
        if (factory == null) {
            FastLogUtils.e("[QAModuleManager] module factory is null");
            return null;
        }
        QAModule instance = findModule(instanceId, module, factory);
        if (instance == null) {
            FastLogUtils.e("[QAModuleManager] QAModule is null");
            return null;
        }
        QASDKInstance sdkInstance = QASDKManager.getInstance().getSDKInstance(instanceId);
        // The module receives the current SDK instance before each call. A shared global module
        // therefore sees whichever instance called it most recently.
        instance.setQASDKInstance(sdkInstance);
        Invoker invoker = factory.getMethodInvoker(method);
        try {
            // A missing SDK instance ends the call after the module has already been built and
            // cached. The finally block still runs.
            if (sdkInstance != null) {
                IQAUserTrackAdapter userTrackAdapter = QASDKManager.getInstance().getIQAUserTrackAdapter();
                if (userTrackAdapter != null) {
                    HashMap hashMap = new HashMap();
                    // Every invocation is reported to the tracking adapter with code "101". The
                    // argument is module.method, for example "storage.get", and the message is the
                    // bundle URL.
                    hashMap.put(monitorErrorCode, "101");
                    hashMap.put(monitorArg, module + "." + method);
                    hashMap.put(monitorErrorMsg, sdkInstance.getBundleUrl());
                    userTrackAdapter.commit(sdkInstance.getContext(), null, "invokeModule", null, hashMap);
                }
                if (mModuleHooks != null) {
                    // The hooks object can take over the call. Its result is used only when it
                    // reports called == true, and otherwise the normal dispatch runs.
                    IModuleManagerHooks.ResultObject resultObject = mModuleHooks.callModuleMethod(instanceId, instance, arguments, invoker);
                    if (resultObject != null && resultObject.called) {
                        return resultObject.result;
                    }
                    return dispatchCallModuleMethod(sdkInstance, instance, arguments, invoker);
                }
                return dispatchCallModuleMethod(sdkInstance, instance, arguments, invoker);
            }
            FastLogUtils.e("callModuleMethod >>> instance is null");
            return null;
        } catch (Exception e) {
            FastLogUtils.e("callModuleMethod >>> invoke module:" + module + ", method:" + method + " failed. ", e.getMessage());
            return null;
        } finally {
            // these modules keep the SDK instance only for the duration of a call
            if (instance instanceof ReleasableModule) {
                instance.setQASDKInstance(null);
            }
        }
    }

    /**
     * Invocation goes through the instance's native invoke helper, which takes the module, the
     * invoker and the raw JSON arguments.
     */
    private static Object dispatchCallModuleMethod(@NonNull QASDKInstance sdkInstance, @NonNull QAModule instance, @NonNull JSONArray arguments, @NonNull Invoker method) throws Exception {
        return sdkInstance.getNativeInvokeHelper().invoke(instance, method, arguments);
    }

    /**
     * Notifies the hooks first, then removes the instance's module cache and destroys the modules
     * that implement Destroyable. Later calls for the same id will build new objects, and global
     * modules are not affected.
     */
    public static void destroyInstanceModules(String instanceId) {
        if (mModuleHooks != null) {
            mModuleHooks.destroyInstanceModules(instanceId);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.remove(instanceId);
        if (moduleMap != null && moduleMap.size() >= 1) {
            for (Map.Entry<String, QAModule> entry : moduleMap.entrySet()) {
                QAModule instance = entry.getValue();
                if (instance instanceof Destroyable) {
                    ((Destroyable) instance).destroy();
                }
            }
            return;
        }
        FastLogUtils.w("no module need destroy");
    }

    /**
     * Pushes the method list of every registered factory back to the SDK manager, one module per
     * call. jsModules and the module objects are left as they are.
     */
    public static void reload() {
        synchronized (QA_MODULE_LOCKER) {
            if (sModuleFactoryMap != null) {
                if (sModuleFactoryMap.size() > 0) {
                    for (Map.Entry<String, ModuleFactory> entry : sModuleFactoryMap.entrySet()) {
                        registerJSModule(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * Reverse lookup by reference identity, not equals. It returns the first name whose factory is
     * this same object, and an empty string for null, no match or an empty registry.
     */
    public static String getModuleName(ModuleFactory moduleFactory) {
        if (moduleFactory == null) {
            return "";
        }
        synchronized (QA_MODULE_LOCKER) {
            if (sModuleFactoryMap != null) {
                if (sModuleFactoryMap.size() > 0) {
                    for (Map.Entry<String, ModuleFactory> entry : sModuleFactoryMap.entrySet()) {
                        if (moduleFactory == entry.getValue()) {
                            return entry.getKey();
                        }
                    }
                    return "";
                }
                return "";
            }
            return "";
        }
    }

    /**
     * Wraps one module's method list in a single-entry map so that it can use the same batch API
     * as registerModules.
     */
    static boolean registerJSModule(final String module, final ModuleFactory factory) {
        Map<String, Object> methodMap = new HashMap<>();
        methodMap.put(module, factory.getMethods());
        QASDKManager.getInstance().registerModules(methodMap);
        return true;
    }

    /**
     * Empties the factory, global-module and jsModules maps under the lock, posting the work to
     * the bridge thread in NORMAL mode. Per-instance module caches stay in place, but
     * callModuleMethod returns null for them afterwards because their factories are gone.
     */
    public static void clearRegistry() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (QAModuleManager.QA_MODULE_LOCKER) {
                    QAModuleManager.sModuleFactoryMap.clear();
                    QAModuleManager.sGlobalModuleMap.clear();
                    QAModuleManager.jsModules.clear();
                }
            }
        };
        if (QASDKEngine.getRunMode() == QASDKEngine.RunMode.NORMAL) {
            QABridgeManager.getInstance().post(task);
        } else {
            task.run();
        }
    }

    /**
     * Replaces any earlier hooks object; passing null turns hook delegation off. Each lifecycle
     * method below calls the hooks before the modules.
     */
    public static void setModuleHooks(IModuleManagerHooks hooks) {
        mModuleHooks = hooks;
    }

    /**
     * Returns the live map itself, so callers see later registrations and the effect of
     * clearRegistry.
     */
    public static Map<String, Object> getJsModules() {
        return jsModules;
    }

    /**
     * Forwards the destroy event to the instance's modules but keeps them cached; only
     * destroyInstanceModules removes them. Global modules hear about it only when they implement
     * IGlobalHooks, through onInstanceDestroy with the instance id.
     */
    public static void onActivityDestroy(String instanceId) {
        if (mModuleHooks != null) {
            mModuleHooks.onActivityDestroy(instanceId);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onActivityDestroy();
                } else {
                    FastLogUtils.w("onActivityDestroy can not find the " + pair.getKey() + " module");
                }
            }
        }
        synchronized (QA_MODULE_LOCKER) {
            for (Map.Entry<String, QAModule> globalPair : sGlobalModuleMap.entrySet()) {
                QAModule globalModule = globalPair.getValue();
                if (globalModule != null && (globalModule instanceof IGlobalHooks)) {
                    ((IGlobalHooks) globalModule).onInstanceDestroy(instanceId);
                }
            }
        }
    }

    /**
     * Each of the following forwarders follows the same pattern: hooks first, then every cached
     * module of the instance, logging any null entry. An instance with no cached modules does
     * nothing beyond the hooks call.
     */
    public static void onActivityPause(String instanceId) {
        if (mModuleHooks != null) {
            mModuleHooks.onActivityPause(instanceId);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onActivityPause();
                } else {
                    FastLogUtils.w("onActivityPause can not find the " + pair.getKey() + " module");
                }
            }
        }
    }

    public static void onActivityResume(String instanceId) {
        if (mModuleHooks != null) {
            mModuleHooks.onActivityResume(instanceId);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onActivityResume();
                } else {
                    FastLogUtils.w("onActivityResume can not find the " + pair.getKey() + " module");
                }
            }
        }
    }

    public static void onActivityStart(String instanceId) {
        if (mModuleHooks != null) {
            mModuleHooks.onActivityStart(instanceId);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onActivityStart();
                } else {
                    FastLogUtils.w("onActivityStart can not find the " + pair.getKey() + " module");
                }
            }
        }
    }

    public static void onActivityStop(String instanceId) {
        if (mModuleHooks != null) {
            mModuleHooks.onActivityStop(instanceId);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onActivityStop();
                } else {
                    FastLogUtils.w("onActivityStop can not find the " + pair.getKey() + " module");
                }
            }
        }
    }

    public static void onActivityCreate(String instanceId) {
        if (mModuleHooks != null) {
            mModuleHooks.onActivityCreate(instanceId);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onActivityCreate();
                } else {
                    FastLogUtils.w("onActivityCreate can not find the " + pair.getKey() + " module");
                }
            }
        }
    }

    public static void onActivityConfigurationChanged(String instanceId, Configuration newConfig) {
        if (mModuleHooks != null) {
            mModuleHooks.onActivityConfigurationChanged(instanceId, newConfig);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onActivityConfigurationChanged(newConfig);
                } else {
                    FastLogUtils.w("onActivityCreate can not find the " + pair.getKey() + " module");
                }
            }
        }
    }

    /**
     * Returns true as soon as one module handles back. Instance modules are asked before global
     * ones, and the order within each map follows map iteration. The hooks' own result is not
     * consulted.
     */
    public static boolean onActivityBack(String instanceId) {
        if (mModuleHooks != null) {
            mModuleHooks.onActivityBack(instanceId);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    boolean res = qaModule.onActivityBack();
                    if (res) {
                        return true;
                    }
                } else {
                    FastLogUtils.w("onActivityCreate can not find the " + pair.getKey() + " module");
                }
            }
        }
        synchronized (QA_MODULE_LOCKER) {
            for (Map.Entry<String, QAModule> globalPair : sGlobalModuleMap.entrySet()) {
                QAModule globalModule = globalPair.getValue();
                if (globalModule != null) {
                    boolean handled = globalModule.onActivityBack();
                    if (handled) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Each module of the instance receives every result regardless of requestCode, so each module
     * must check whether the code belongs to it.
     */
    public static void onActivityResult(String instanceId, int requestCode, int resultCode, Intent data) {
        if (mModuleHooks != null) {
            mModuleHooks.onActivityResult(instanceId, requestCode, resultCode, data);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onActivityResult(requestCode, resultCode, data);
                } else {
                    FastLogUtils.w("onActivityResult can not find the " + pair.getKey() + " module");
                }
            }
        }
    }

    /**
     * Modules may add items to the menu, but the method returns false in every path.
     */
    public static boolean onCreateOptionsMenu(String instanceId, Menu menu) {
        if (mModuleHooks != null) {
            mModuleHooks.onCreateOptionsMenu(instanceId, menu);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onCreateOptionsMenu(menu);
                } else {
                    FastLogUtils.w("onActivityResult can not find the " + pair.getKey() + " module");
                }
            }
            return false;
        }
        return false;
    }

    public static void onPictureModeChanged(String instanceId, boolean isInPictureInPictureMode, Configuration newConfig) {
        if (mModuleHooks != null) {
            mModuleHooks.onPictureModeChanged(instanceId, isInPictureInPictureMode, newConfig);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onPictureModeChanged(isInPictureInPictureMode, newConfig);
                } else {
                    QALogUtils.w("onPictureModeChanged can not find the " + pair.getKey() + " module");
                }
            }
        }
    }

    public static void onUserLeaveHint(String instanceId) {
        if (mModuleHooks != null) {
            mModuleHooks.onUserLeaveHint(instanceId);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onUserLeaveHint();
                } else {
                    QALogUtils.w("onUserLeaveHint can not find the " + pair.getKey() + " module");
                }
            }
        }
    }

    /**
     * Delivers the result to this instance's modules and to global modules implementing
     * IGlobalHooks. It also forwards the result to the app-level instance's modules when that id
     * differs from this one.
     */
    public static void onRequestPermissionsResult(String instanceId, int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        if (mModuleHooks != null) {
            mModuleHooks.onRequestPermissionsResult(instanceId, requestCode, permissions, grantResults);
        }
        Map<String, QAModule> moduleMap = sInstanceModuleMap.get(instanceId);
        if (moduleMap != null) {
            for (Map.Entry<String, QAModule> pair : moduleMap.entrySet()) {
                QAModule qaModule = pair.getValue();
                if (qaModule != null) {
                    qaModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } else {
                    FastLogUtils.w(TAG, "onActivityResult can not find the " + pair.getKey() + " module");
                }
            }
        }
        synchronized (QA_MODULE_LOCKER) {
            for (Map.Entry<String, QAModule> globalPair : sGlobalModuleMap.entrySet()) {
                QAModule globalModule = globalPair.getValue();
                if (globalModule != null && (globalModule instanceof IGlobalHooks)) {
                    globalModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } else {
                    FastLogUtils.w(TAG, "global onActivityResult can not find the " + globalPair.getKey() + " module");
                }
            }
        }
        String appInstanceId = QASDKManager.getInstance().getFastDomManager().getAppInstanceId();
        // Example: instanceId "5" and appInstanceId "1" means modules of both instances receive
        // the result. If both are "1", or the app id is empty, the method stops here so that no
        // module is notified twice.
        if (TextUtils.isEmpty(appInstanceId) || TextUtils.equals(appInstanceId, instanceId)) {
            FastLogUtils.eF(TAG, "appInstanceId is null");
            return;
        }
        FastLogUtils.d(TAG, "appInstanceId = " + appInstanceId);
        Map<String, QAModule> appModules = sInstanceModuleMap.get(appInstanceId);
        if (appModules != null) {
            for (Map.Entry<String, QAModule> appPair : appModules.entrySet()) {
                QAModule appModule = appPair.getValue();
                if (appModule != null) {
                    appModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } else {
                    FastLogUtils.w(TAG, "appInstance onRequestPermissionsResult can not find the " + appPair.getKey() + " module");
                }
            }
            return;
        }
        FastLogUtils.eF(TAG, "appModules is null");
    }

    /**
     * Registers or re-registers one module. It replaces any previous shared instance, builds a new
     * one when the module is global, and finally stores the factory.
     */
    private static void processNativeModules(String moduleName, boolean isGlobalModule, ModuleFactory moduleFactory) {
        // The duplicate check only logs. The new factory still replaces the old one below.
        if (sModuleFactoryMap.containsKey(moduleName)) {
            FastLogUtils.w("QAComponentRegistry Duplicate the Module name: " + moduleName);
        }
        synchronized (QA_MODULE_LOCKER) {
            // An earlier global instance is always removed, so switching a module from global to
            // per-instance takes effect on re-registration.
            sGlobalModuleMap.remove(moduleName);
            if (isGlobalModule) {
                try {
                    QAModule moduleInstance = moduleFactory.buildInstance();
                    moduleInstance.setModuleName(moduleName);
                    sGlobalModuleMap.put(moduleName, moduleInstance);
                } catch (Exception e) {
                    FastLogUtils.e(moduleName + " class must have a default constructor without params. ", e.getMessage());
                }
            }
            try {
                registerNativeModule(moduleName, moduleFactory);
            } catch (QAException e2) {
                FastLogUtils.e("registerNativeModule exception: " + e2.getMessage());
            }
        }
    }
}
