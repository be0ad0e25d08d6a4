package com.tortetia.litegames;

/**
 * Holds the parameters of the splash that is about to be shown. The splash service sets them when
 * it decides a splash is due; the splash fragment reads them when it is created.
 */
public final class SplashParamsManager {
    private static volatile SplashConfig current;

    private SplashParamsManager() {
    }

    public static SplashConfig getCurrent() {
        return current;
    }

    public static void setCurrent(SplashConfig config) {
        current = config;
    }
}
