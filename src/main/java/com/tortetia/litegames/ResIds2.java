package com.tortetia.litegames;

/**
 * Assigned in a static block, so callers read these at runtime instead of inlining them.
 */
public final class ResIds2 {
    public static final int firstResId;

    public static final int secondResId;

    static {
        firstResId = 2131953371;
        secondResId = 2131953372;
    }
}
