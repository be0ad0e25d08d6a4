package com.tortetia.litegames;

import android.content.SharedPreferences;

/**
 * A check strategy context
 */
public class SharedPrefsChecker {
    private static final SharedPrefsChecker instance = new SharedPrefsChecker();

    private CheckStrategy strategy;

    private SharedPrefsChecker() {
        // do nothing
    }

    public static SharedPrefsChecker getInstance() {
        return instance;
    }

    /**
     * With no strategy set, every check call gets a fresh PushOpenChecker.
     */
    private CheckStrategy getStrategy() {
        return strategy != null ? strategy : new PushOpenChecker();
    }

    public boolean check(SharedPreferences prefs) {
        return getStrategy().check(prefs);
    }
}
