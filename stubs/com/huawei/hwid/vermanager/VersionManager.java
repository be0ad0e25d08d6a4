// Stand-in for the HwID SDK's VersionManager: keeps the version API configuration the host sets,
// which VersionManagerHelper hands out.
package com.huawei.hwid.vermanager;

public final class VersionManager {
    private static volatile VersionApiConfig config;

    private VersionManager() {
    }

    public static void setConfig(VersionApiConfig versionApiConfig) {
        config = versionApiConfig;
    }

    /**
     * @return the configuration set, or null before one is
     */
    public static VersionApiConfig getConfig() {
        return config;
    }
}
