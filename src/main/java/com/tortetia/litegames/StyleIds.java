package com.tortetia.litegames;

/**
 * Constant ints are inlined into callers, so changing one requires recompiling them.
 */
public final class StyleIds {
    public static final int STYLE_PRIMARY = 2131820641;

    public static final int STYLE_SECONDARY = 2131820642;
}
