/*
 * Callback for configuration changes and key events; dispatchKeyEvent hands a boolean result back
 * to its caller.
 */
package com.tortetia.litegames;

import android.content.res.Configuration;
import android.view.KeyEvent;

public interface KeyAndConfigListener {
    void onConfigurationChanged(Configuration configuration);
    boolean dispatchKeyEvent(KeyEvent event);
}
