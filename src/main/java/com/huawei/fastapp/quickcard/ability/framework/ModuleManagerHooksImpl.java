/*
 * Resolves module names to module objects that are built on first use, and invokes their methods
 * by name. It also fans each activity lifecycle event out to every module it has built. Factories
 * come from the static registry that registerAPI fills, so a name must be registered before
 * callModule can reach it. Each hooks object keeps its own cache of module instances, all bound to
 * its FastSDKInstance. Modules get lifecycle callbacks only after a callModule call has created
 * them, and the instance-id argument of those callbacks is ignored.
 */
package com.huawei.fastapp.quickcard.ability.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;

import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.bridge.IModuleManagerHooks;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.bridge.ModuleFactory;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.TypeModuleFactory;

import java.util.HashMap;
import java.util.Map;

public class ModuleManagerHooksImpl implements IModuleManagerHooks {
    /**
     * Static, so shared by all instances; filled by registerAPI, and callModule returns null for
     * names absent from it.
     */
    private static final Map<String, ModuleFactory> MODULE_FACTORIES = new HashMap<>();
    /**
     * Per-object cache keyed by module name; it holds at most one module per name, and nothing in
     * this class removes entries.
     */
    private Map<String, QAModule> loadedModules = new HashMap<>();
    /**
     * Given to each module built here, so all of them work against the same SDK instance.
     */
    private FastSDKInstance instance;

    public ModuleManagerHooksImpl(FastSDKInstance instance) {
        this.instance = instance;
    }

    /**
     * Registers a module class under the name that card scripts call it by; a name registered
     * again gets the new class.
     */
    public static <T extends QAModule> void registerAPI(String moduleName, Class<T> moduleClass) {
        // One factory is built per registration and is reused by every hooks object that looks the
        // name up.
        MODULE_FACTORIES.put(moduleName, new TypeModuleFactory<>(moduleClass));
    }

    /**
     * Returns the cached module for the name, or builds one with the factory, sets its name and
     * instance, and caches it, so later calls and lifecycle events reach the same object. It
     * returns null for a null name or a null factory, which means an unregistered name. An
     * exception from buildInstance propagates and nothing is cached.
     */
    private QAModule getOrCreateModule(String moduleName, ModuleFactory factory) throws Exception{
        if (moduleName == null || factory == null) {
            return null;
        }
        QAModule qaModule = loadedModules.get(moduleName);
        if (qaModule == null) {
            qaModule = factory.buildInstance();
            qaModule.setModuleName(moduleName);
            qaModule.setQASDKInstance(this.instance);
            loadedModules.put(moduleName, qaModule);
        }
        return qaModule;
    }

    public Object callModule(String module, String method, Object... args) throws Exception {
        ModuleFactory moduleFactory = MODULE_FACTORIES.get(module);
        // An unknown module name gives a null factory, which becomes a null module here, so the
        // call returns null instead of failing.
        QAModule moduleObject = getOrCreateModule(module, moduleFactory);
        if (moduleObject == null) {
            return null;
        }
        // The invoker comes from the registered factory rather than the module object, and args
        // pass through unchanged; e.g. a fetch call passes a JSONObject and a ScriptCallback.
        Invoker invoker = moduleFactory.getMethodInvoker(method);
        return invoker.invoke(moduleObject, args);
    }

    @Override
    public void onActivityBack(String instance) {
        // Only modules that have already been created get the event, and the order follows the
        // HashMap, not the order of creation.
        for (QAModule module : loadedModules.values()) {
            module.onActivityBack();
        }
    }

    @Override
    public void onActivityConfigurationChanged(String instance, Configuration newConfig) {
        for (QAModule module : loadedModules.values()) {
            module.onActivityConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityCreate(String instance) {
        for (QAModule module : loadedModules.values()) {
            module.onActivityCreate();
        }
    }

    @Override
    public void onActivityDestroy(String instance) {
        for (QAModule module : loadedModules.values()) {
            module.onActivityDestroy();
        }
    }

    @Override
    public void onActivityPause(String instance) {
        for (QAModule module : loadedModules.values()) {
            module.onActivityPause();
        }
    }

    @Override
    public void onActivityResult(String instance, int requestCode, int resultCode, Intent data) {
        for (QAModule module : loadedModules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResume(String instance) {
        for (QAModule module : loadedModules.values()) {
            module.onActivityResume();
        }
    }

    @Override
    public void onActivityStart(String instance) {
        for (QAModule module : loadedModules.values()) {
            module.onActivityStart();
        }
    }

    @Override
    public void onActivityStop(String instance) {
        for (QAModule module : loadedModules.values()) {
            module.onActivityStop();
        }
    }

    @Override
    public void onCreateOptionsMenu(String instance, Menu menu) {
        for (QAModule module : loadedModules.values()) {
            module.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onPictureModeChanged(String instance, boolean isInPictureMode, Configuration newConfig) {
        for (QAModule module : loadedModules.values()) {
            module.onPictureModeChanged(isInPictureMode, newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(String instance, int requestCode, String[] permissions, int[] grantResults) {
        for (QAModule module : loadedModules.values()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onUserLeaveHint(String instance) {
        for (QAModule module : loadedModules.values()) {
            module.onUserLeaveHint();
        }
    }

    @Override
    public void destroyInstanceModules(String instance) {
    }

    @Override
    public ResultObject callModuleMethod(String instance, QAModule module, JSONArray args, Invoker invoker) {
        return null;
    }
}
