package com.huawei.quickcard.utils;

/**
 * Public utility class on the application side.
 *
 */
public class QuickJSCardAppCommon {
    /**
     * Process-wide static that stays 0 until set. It is neither volatile nor synchronized.
     */
    private static int minPlatformVersion = 0;

    /**
     * Obtain the minimum supported platform version.
     *
     * @return minPlatformVersion
     */
    public static int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    /**
     * Set the minimum supported platform version.
     *
     * @param minPlatformVersion minimum supported platform version
     */
    public static void setMinPlatformVersion(int minPlatformVersion) {
        QuickJSCardAppCommon.minPlatformVersion = minPlatformVersion;
    }
}
