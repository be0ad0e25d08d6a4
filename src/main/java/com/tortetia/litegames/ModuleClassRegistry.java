package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of classes stored under a name.
 */
class ModuleClassRegistry {

    // Registry map for storing string keys and their corresponding Class types
    private static Map<String, Class<? extends WebViewDelegate>> registry = new HashMap();

    /**
     * Returns the class registered under the given name.
     *
     * @param className name of the desired class
     * @return associated Class object or {@code null} if none found
     */
    protected static Class<? extends WebViewDelegate> lookup(String className) {
        // Names rejected by StringUtils.isEmpty return null without a map lookup.
        if (StringUtils.isEmpty(className)) {
            return null;
        }

        return registry.get(className);
    }

    /**
     * register a class with the given name.
     *
     * @param className name of the class.
     * @param value     corresponding class object.
     */
    protected static void register(String className, Class<? extends WebViewDelegate> value) {
        // Plain HashMap without synchronization. Registering an existing name replaces its class.
        registry.put(className, value);
    }
}
