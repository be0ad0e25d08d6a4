package com.huawei.hmf.repository;

import com.tortetia.litegames.ModuleRegistryImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Looks up the bootstraps of the modules that other processes may call, by module name. The table
 * is filled once, on first use, from the program's module registry.
 */
public final class ModuleRegistry {
    private static Map<String, Object> remoteModules;

    private ModuleRegistry() {
    }

    /**
     * Returns null when no remote module is registered under the name.
     */
    public static synchronized Object getRemoteModuleBootstrap(String moduleName) {
        return remoteModules().get(moduleName);
    }

    /**
     * The names of all modules that other processes may call.
     */
    public static synchronized Set<String> getRemoteModules() {
        return new HashSet<>(remoteModules().keySet());
    }

    private static Map<String, Object> remoteModules() {
        if (remoteModules == null) {
            Map<String, Object> modules = new HashMap<>();
            new ModuleRegistryImpl().registerRemoteModule(modules);
            remoteModules = modules;
        }
        return remoteModules;
    }
}
