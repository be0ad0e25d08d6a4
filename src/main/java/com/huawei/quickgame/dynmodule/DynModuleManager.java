/*
 * Keeps one process-wide DynModuleApi in a static field; it starts as the built-in stub and is
 * switched on request.
 */
package com.huawei.quickgame.dynmodule;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.DynamicModuleAdapter;

public class DynModuleManager {

    private static DynModuleApi module = DexLibStubAdapter.getInstance();

    public static void switchModule (String type) {
        FastLogUtils.iF("DynManager", "init:" + type);
        // Only the exact string dynamic selects the downloadable module; null or any other value
        // falls back to the stub.
        if ("dynamic".equals(type)) {
            module = DynamicModuleAdapter.getInstance();
        } else {
            module = DexLibStubAdapter.getInstance();
        }
    }

    public static DynModuleApi getModule() {
        return module;
    }
}
