package com.huawei.hmf.qinvoke.impl;

import android.util.Log;

import com.huawei.hmf.orb.tbis.TBModuleService;
import com.huawei.hmf.orb.tbis.TbisModuleLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Service instances of modules, by "Module/Service" name (the module and service parts of an
 * "api://Module/Service/method" uri), made once from the module's registry and then kept.
 */
public final class ModuleServiceCache {
    private static final String TAG = "ModuleServiceCache";

    private static final Map<String, Object> SERVICES = new HashMap<>();

    private ModuleServiceCache() {
    }

    /**
     * @return the service instance, or null when the name has no module and service part, or the
     * module or service is unknown
     */
    public static synchronized Object get(String name) {
        Object service = SERVICES.get(name);
        if (service != null) {
            return service;
        }
        int slash = name == null ? -1 : name.indexOf('/');
        if (slash <= 0 || slash == name.length() - 1) {
            Log.w(TAG, "not a Module/Service name: " + name);
            return null;
        }
        TBModuleService module = TbisModuleLoader.load(name.substring(0, slash));
        if (module == null) {
            return null;
        }
        try {
            service = module.create(name.substring(slash + 1));
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "create service " + name + " failed: " + e);
            return null;
        }
        if (service != null) {
            SERVICES.put(name, service);
        }
        return service;
    }
}
