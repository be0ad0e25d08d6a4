package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class Colors {
    public static final int page_background = R.color.page_background;
}
