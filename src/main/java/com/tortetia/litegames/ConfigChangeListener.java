package com.tortetia.litegames;

/**
 * Told by ScreenWidthTracker each time it reads the screen width again.
 */
public interface ConfigChangeListener {
    void onScreenWidthChanged();
}
