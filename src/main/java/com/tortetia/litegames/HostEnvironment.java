/*
 * Both methods only delegate to HomeCountryUtils and keep no state of their own.
 */
package com.tortetia.litegames;

public class HostEnvironment {

    public static String getAppTag() {
        return HomeCountryUtils.getHomeCountryCode();
    }

    public static boolean isDebugBuild() {
        return HomeCountryUtils.isRegionFlagSet();
    }
}
