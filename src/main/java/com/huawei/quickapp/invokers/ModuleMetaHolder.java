/*
 * Keeps a static map from module class to its ModuleInfo, filled once when the class is
 * initialized by three helper methods whose bodies are empty, so the map starts empty.
 */
package com.huawei.quickapp.invokers;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *
 * ModuleMetaHolder for holding module annotation
 *
 *
 */

public class ModuleMetaHolder {

    public static final Map<Class<?>, ModuleInfo> MODULE_INFO_MAP = new HashMap<>();

    static {
        addModuleInfo();
        addComponentInfo();
        addClassInAsm();

    }

    private static void addModuleInfo() {

    }

    private static void addComponentInfo() {

    }

    private static void addClassInAsm(){

    }
}
