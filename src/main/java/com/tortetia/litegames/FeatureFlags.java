/*
 * Holds a private flag that nothing ever sets, so isEnabled always returns false.
 */
package com.tortetia.litegames;

public class FeatureFlags {
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

}
