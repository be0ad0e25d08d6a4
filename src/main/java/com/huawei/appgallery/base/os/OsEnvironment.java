package com.huawei.appgallery.base.os;

/**
 * Flags of the system environment that restrict system-settings features. Nothing on this build
 * raises them, so each stays false, the normal case in which such features are allowed.
 */
public final class OsEnvironment {
    public static boolean isExcluded = false;

    public static boolean isFeatureOn = false;

    public static boolean isFeatureActive = false;

    public static boolean isBlocked = false;

    private OsEnvironment() {
    }
}
