package com.tortetia.litegames;

/**
 * The values are assigned in a static block, so they are not compile-time constants and are not
 * inlined into callers.
 */
public final class DimenResIds {
    public static final int DIMEN_A;
    public static final int DIMEN_B;
    public static final int DIMEN_C;
    public static final int DIMEN_D;

    static {
        DIMEN_A = 2131165390;
        DIMEN_B = 2131166259;
        DIMEN_C = 2131166763;
        DIMEN_D = 2131167273;
    }
}
