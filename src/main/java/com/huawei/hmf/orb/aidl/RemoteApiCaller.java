/*
 * Keeps one caller per API name, each built from that module's remote bootstrap with a filtered
 * API set. createApi turns a sub-API name into a ComponentProxy bound to the module, and maps
 * build failures to GeneralException codes.
 */
package com.huawei.hmf.orb.aidl;

import com.huawei.hmf.orb.exception.ApiNotExistException;
import com.huawei.hmf.orb.exception.GeneralException;
import com.huawei.hmf.repository.ModuleRegistry;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ApiSpec;
import com.tortetia.litegames.ApiSetProvider;
import com.tortetia.litegames.ComponentProxy;

import java.util.HashMap;
import java.util.Map;

public class RemoteApiCaller {
    /**
     * Shared across threads only through the synchronized getInstance; entries are never removed.
     */
    private static Map<String, RemoteApiCaller> instances = new HashMap<>();
    private final ApiSet apiSet;
    private final String apiName;

    private RemoteApiCaller(ApiSetProvider provider, String apiName) {
        apiSet = provider.buildFilteredApiSet();
        this.apiName = apiName;
    }

    public synchronized static RemoteApiCaller getInstance(String apiName) {
        RemoteApiCaller tmp = instances.get(apiName);
        if (tmp == null) {
            // The remote bootstrap is expected to be an ApiSetProvider; any other type would throw
            // ClassCastException here.
            ApiSetProvider provider = (ApiSetProvider) ModuleRegistry.getRemoteModuleBootstrap(apiName);

            // Nothing is cached on a miss, so a later call for the same name looks the bootstrap
            // up again.
            if (provider == null) {
                return null;
            }

            tmp = new RemoteApiCaller(provider, apiName);
            instances.put(apiName, tmp);
        }
        return tmp;
    }

    public ComponentProxy createApi(String subName) throws GeneralException {
        // A sub-name unknown to the filtered set yields null rather than an exception.
        ApiSpec apiSpec = apiSet.getApiSpec(subName);
        if (apiSpec == null) {
            return null;
        }
        try {
            return ComponentProxy.builder().setModuleName(apiName).build(apiSpec.getType());
        } catch (ApiNotExistException e) {
            throw new GeneralException(207135009);
        } catch (Exception e) {
            throw new GeneralException(207135001, e);
        }
    }
}
