/*
 * Singleton that reports whether push is open by delegating to a PushStatusProvider strategy.
 */
package com.tortetia.litegames;

import android.content.SharedPreferences;

/**
 * A check strategy context
 */
public class SharedPrefsChecker {
    private static final SharedPrefsChecker instance = new SharedPrefsChecker();

    private PushStatusProvider strategy;

    private SharedPrefsChecker() {
        // do nothing
    }

    public static SharedPrefsChecker getInstance() {
        return instance;
    }

    private PushStatusProvider getStrategy() {
        // With no strategy stored, a new PushOpenChecker is built on every check.
        return strategy != null ? strategy : new PushOpenChecker();
    }

    public boolean check(SharedPreferences prefs) {
        return getStrategy().isPushOpen(prefs);
    }
}
