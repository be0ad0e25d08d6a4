package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DrawableIds2 {
    public static final int PAUSED_ICON = R.drawable.paused_icon;
    public static final int STARTED_ICON = R.drawable.started_icon;
    public static final int WINDOW_BACKGROUND = R.drawable.window_background;
}
