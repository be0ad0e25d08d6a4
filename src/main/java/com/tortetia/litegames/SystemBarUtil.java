package com.tortetia.litegames;

/**
 * System bar checks for the video transitions.
 */
public class SystemBarUtil {

    /**
     * True when the device's system bar colours can't be styled (see
     * StatusBarStyler.isStatusBarStyleSupported), so a transition leaves them as they are.
     */
    public static boolean isColorFixed() {
        return !StatusBarStyler.isStatusBarStyleSupported();
    }
}
