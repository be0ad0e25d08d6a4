package com.tortetia.litegames;

/**
 * Two int constants, each set once in the static block and final afterwards.
 */
public final class DimenRes2 {
    public static final int cardPadding;
    public static final int cardSpacing;

    static {
        cardPadding = 2131165509;
        cardSpacing = 2131165510;
    }
}
