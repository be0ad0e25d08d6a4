package com.huawei.hmf.services;

/**
 * Switches of the module framework.
 */
public final class HmfConfig {
    /**
     * How the dex loader makes module classes reachable: false (the normal case) wraps the
     * Instrumentation that creates activities; true replaces the class loader of the app itself.
     */
    private static volatile boolean hookSystemClassloaderForDexLoader = false;

    private HmfConfig() {
    }

    public static boolean isHookSystemClassloaderForDexLoader() {
        return hookSystemClassloaderForDexLoader;
    }
}
