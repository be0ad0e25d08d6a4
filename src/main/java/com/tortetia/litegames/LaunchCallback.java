package com.tortetia.litegames;

import android.content.Intent;

/**
 * Lets the caller of Launcher change the built intent (flags, extras) before it is started.
 */
public interface LaunchCallback {
    void configureIntent(Intent intent);
}
