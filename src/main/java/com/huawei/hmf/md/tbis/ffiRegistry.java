/*
 * Module registry named ffi that adds four entries, each with a string third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.tortetia.litegames.JavaCallProtocol;

import java.util.List;
import java.util.Map;

public final class ffiRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        // Map is added twice with the same class, once with HashMap and once with LinkedHashMap as
        // the third argument.
        add("Map", Map.class, "HashMap");
        add("Map", Map.class, "LinkedHashMap");
        add("JavaCall", JavaCallProtocol.class, "javacall");
        add("List", List.class, "ArrayList");
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "ffi";
    }
}
