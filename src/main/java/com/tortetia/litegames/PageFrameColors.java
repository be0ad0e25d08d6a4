package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PageFrameColors {
    public static final int sub_tab_background = R.color.sub_tab_background;
}
