/*
 * Keeps one instance per module name, each holding the full API set that the module's remote
 * bootstrap builds. This differs from RemoteApiCaller, which asks for the filtered set.
 */
package com.huawei.hmf.orb.aidl;

import com.huawei.hmf.repository.ModuleRegistry;
import com.huawei.hmf.services.ApiSet;
import com.tortetia.litegames.ApiSetProvider;

import java.util.HashMap;
import java.util.Map;

public class RemoteModuleApi {
    private static Map<String, RemoteModuleApi> instances = new HashMap<>();

    private final ApiSet apiSet;

    private RemoteModuleApi(ApiSetProvider provider) {
        apiSet = provider.buildApiSet();
    }

    /**
     * Synchronized, so the check-then-put runs once per name; a missing provider returns null and
     * is not cached.
     */
    public synchronized static RemoteModuleApi getInstance(String moduleName) {
        RemoteModuleApi tmp = instances.get(moduleName);
        if (tmp == null) {
            ApiSetProvider provider = (ApiSetProvider) ModuleRegistry.getRemoteModuleBootstrap(moduleName);

            if (provider == null) {
                return null;
            }

            tmp = new RemoteModuleApi(provider);
            instances.put(moduleName, tmp);
        }
        return tmp;
    }

    public ApiSet getApiSet() {
        return apiSet;
    }
}
