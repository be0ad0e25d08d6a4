package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailColumnRes {
    public static final int screenshot_columns_landscape = R.integer.screenshot_columns_landscape;
    public static final int screenshot_columns_portrait = R.integer.screenshot_columns_portrait;
}
