package com.tortetia.litegames;

/**
 * Assigned in a static block, so these ids are not compile-time constants and are not inlined into
 * callers.
 */
public final class ButtonResIds {
    public static final int cancelResId;
    public static final int positiveResId;
    public static final int neutralResId;
    public static final int negativeResId;

    static {
        cancelResId = 2131689476;
        positiveResId = 2131689477;
        neutralResId = 2131689478;
        negativeResId = 2131689479;
    }
}
