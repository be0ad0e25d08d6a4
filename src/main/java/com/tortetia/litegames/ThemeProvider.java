package com.tortetia.litegames;

import android.content.Context;

/**
 * Reports whether a theme is enabled, its name and mode, and applies it.
 */
public interface ThemeProvider {
    boolean isThemeEnabled();

    String getThemeName();

    String getThemeMode();

    void applyTheme(Context context);
}
