package com.tortetia.litegames;

import android.content.SharedPreferences;

/**
 * A check strategy for SharedPrefsChecker: tells whether push messages are switched on.
 */
public interface PushStatusProvider {
    boolean isPushOpen(SharedPreferences preferences);
}
