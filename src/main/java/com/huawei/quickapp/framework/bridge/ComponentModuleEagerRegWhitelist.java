package com.huawei.quickapp.framework.bridge;

import java.util.Collections;
import java.util.Set;

/**
 * Names of the modules whose factories QAModuleManager.registerModules asks for their methods once
 * more at registration, beyond the method names taken from the code-generated map. Every batch
 * registration in this program passes an empty map, so each module's methods are already read
 * from its factory and no module is listed.
 */
public final class ComponentModuleEagerRegWhitelist {
    private static final Set<String> MODULE_WHITELIST = Collections.emptySet();

    private ComponentModuleEagerRegWhitelist() {
    }

    public static Set<String> getModuleWhitelist() {
        return MODULE_WHITELIST;
    }
}
