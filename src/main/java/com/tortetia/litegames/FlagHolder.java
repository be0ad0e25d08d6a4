/*
 * Exposes a private static flag that starts false; no code here sets it.
 */
package com.tortetia.litegames;

public class FlagHolder {

    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
