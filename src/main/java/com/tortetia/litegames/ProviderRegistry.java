/*
 * Process-wide static map from service name to handle, shared by every caller of register, get and
 * unregister.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

public class ProviderRegistry {

    private static Map<String, ServiceHandle> registry = new HashMap<>();

    public static void register(String serviceName, ServiceHandle mh) {
        // A null name is ignored. Registering the same name again replaces the earlier handle, and
        // a null handle is stored as given.
        if (serviceName != null) {
            registry.put(serviceName, mh);
        }
    }

    public static ServiceHandle get(String serviceName) {
        return registry.get(serviceName);
    }

    public static ServiceHandle unregister(String serviceName) {
        return registry.remove(serviceName);
    }

}
