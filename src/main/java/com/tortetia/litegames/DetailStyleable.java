package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailStyleable {
    public static final int[] EnterLayout = R.styleable.EnterLayout;
    public static final int EnterLayout_useScreenSpace = R.styleable.EnterLayout_useScreenSpace;
}
