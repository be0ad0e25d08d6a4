package com.huawei.fastapp.api.module.ad;

import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * class of ad module manager
 */
public class AdModuleManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AdModuleManager instance = new AdModuleManager();

    private Map<String, DynaTypeModuleFactory> moduleMap;

    private AdModuleManager() {
        moduleMap = new HashMap<>();
    }

    /**
     * get ad module instance.
     *
     * @return instance
     */
    public static AdModuleManager getInstance() {
        return instance;
    }

    /**
     * add ad module.
     *
     * @param moduleName name of the module
     * @param module factory of the module
     */
    public void addModule(String moduleName, DynaTypeModuleFactory module) {
        // One factory per name: adding under an existing name replaces it, and getModule returns
        // null for names never added or already removed.
        moduleMap.put(moduleName, module);
    }

    /**
     * get ad module.
     *
     * @param moduleName name of the module
     * @return ad module factory
     */
    public DynaTypeModuleFactory getModule(String moduleName) {
        return moduleMap.get(moduleName);
    }

    /**
     * remove ad module.
     *
     * @param moduleName name of the module
     */
    public void removeModule(String moduleName) {
        moduleMap.remove(moduleName);
    }
}
