/*
 * Resolves a module name to its TBModuleService by building the registry class name from a fixed
 * package, the module name and "Registry", instantiating it by reflection, running registry() and
 * caching the result per name. The method is synchronized, so the cache map is only used under the
 * class lock.
 */
package com.huawei.hmf.orb.tbis;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the {@link TBModuleRegistry} of a module, the class com.huawei.hmf.md.tbis.NAMERegistry.
 */
public final class TbisModuleLoader {
    private static final String TAG = "TbisModuleLoader";

    private static final String REGISTRY_PACKAGE = "com.huawei.hmf.md.tbis.";

    private static final Map<String, TBModuleService> SERVICES = new HashMap<>();

    private TbisModuleLoader() {
    }

    /**
     * @return the services of the module, or null when it has no registry
     */
    public static synchronized TBModuleService load(String moduleName) {
        if (moduleName == null) {
            return null;
        }
        TBModuleService service = SERVICES.get(moduleName);
        if (service == null) {
            try {
                // For module "Foo" this loads com.huawei.hmf.md.tbis.FooRegistry.
                TBModuleRegistry registry = (TBModuleRegistry) Class.forName(REGISTRY_PACKAGE + moduleName + "Registry")
                        .newInstance();
                registry.registry();
                service = new TBModuleService(registry);
                // Only successful loads are cached, so a module without a registry is tried again
                // on every call.
                SERVICES.put(moduleName, service);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.w(TAG, "no registry for module " + moduleName + ": " + e);
            }
        }
        return service;
    }
}
