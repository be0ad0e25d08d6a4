/*
 * Keeps a static name-to-module map of HmsModuleBase instances and forwards framework module
 * registration to FastSDKManager. The map is a plain HashMap shared by every caller in the
 * process.
 */
package com.huawei.fastapp.api.module;

import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry {
    private static final Map<String, HmsModuleBase> JSB_MODULES = new HashMap<>();

    private ModuleRegistry(){

    }

    /**
     * The first module added under a name is kept; later adds with that name are ignored until
     * removeJsbModule clears it.
     */
    public static void addJsbModule(String moduleName, HmsModuleBase hmsModuleBase) {
        if (JSB_MODULES.get(moduleName) == null) {
            JSB_MODULES.put(moduleName, hmsModuleBase);
        }
    }

    public static HmsModuleBase getJsbModule(String moduleName) {
        return JSB_MODULES.get(moduleName);
    }

    /**
     * register module
     *
     * @param name name
     * @param clazz clazz
     * @throws QAException e
     */
    public static void registerModule(String name, Class<? extends QAModule> clazz)
            throws QAException {
        // Exceptions from FastSDKManager propagate to the caller unchanged.
        FastSDKManager.registerModule(name, clazz);
    }

    public static void removeJsbModule(String moduleName) {
        if (JSB_MODULES.get(moduleName) != null) {
            JSB_MODULES.remove(moduleName);
        }
    }
}
