package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DialogStyles {
    public static final int dialogTheme = R.style.dialog_theme;
}
