/*
 * Exposes the up, main and down icons of the floating button's compact and normal forms as int
 * constants read from R.drawable.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class FloatingButtonDrawableIds {
    public static final int ICON_COMPACT_DOWN = R.drawable.icon_compact_down;
    public static final int ICON_COMPACT_MAIN = R.drawable.icon_compact_main;
    public static final int ICON_COMPACT_UP = R.drawable.icon_compact_up;
    public static final int ICON_NORMAL_DOWN = R.drawable.icon_normal_down;
    public static final int ICON_NORMAL_MAIN = R.drawable.icon_normal_main;
    public static final int ICON_NORMAL_UP = R.drawable.icon_normal_up;
}
