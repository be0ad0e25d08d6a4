/*
 * Holds four integer resource ids, set in a static initializer, so other classes read them at
 * runtime instead of inlining them as compile-time constants.
 */
package com.tortetia.litegames;

public final class ResourceIdConstants {
    public static final int firstResId;
    public static final int secondResId;
    public static final int thirdResId;
    public static final int fourthResId;

    static {
        firstResId = 2131099799;
        secondResId = 2131099804;
        thirdResId = 2131099826;
        fourthResId = 2131099875;
    }
}
