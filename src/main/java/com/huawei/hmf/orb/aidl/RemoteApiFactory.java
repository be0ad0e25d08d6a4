/*
 * Maps an API interface name to the factory that builds invokers for it. The static block
 * registers only IRemoteActivity, backed by PendingIntentProvider.
 */
package com.huawei.hmf.orb.aidl;

import com.huawei.hmf.orb.exception.GeneralException;
import com.tortetia.litegames.ObjectWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteApiFactory {
    private static Map<String, ModuleFactory2> registry = new HashMap<>();

    static {
        registry.put("com.huawei.hmf.orb.aidl.IRemoteActivity", PendingIntentProvider.FACTORY);
    }

    /**
     * Returns null for an unregistered API name. Any exception from the factory, such as a failed
     * argument cast, becomes a GeneralException with code 207135001.
     */
    public static ModuleInvoker create(String api, String instName, List<ObjectWrapper> args) throws GeneralException {
        ModuleFactory2 factory = registry.get(api);
        if (factory != null) {
            try {
                return factory.create(instName, args);
            } catch (Exception e) {
                throw new GeneralException(207135001, e);
            }
        } else {
            return null;
        }
    }
}
