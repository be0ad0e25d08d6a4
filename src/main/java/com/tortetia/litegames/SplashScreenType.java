/*
 * Shared logger instance for the splash screen, built with tag "SplashScreen" and the value 1
 * passed to Logger.
 */
package com.tortetia.litegames;

public class SplashScreenType extends Logger {
    public static final SplashScreenType SPLASH_SCREEN = new SplashScreenType();

    private SplashScreenType() {
        super("SplashScreen", 1);
    }
}
