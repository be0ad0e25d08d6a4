package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class Styleables {
    public static final int[] BounceHorizontalRecyclerView = R.styleable.BounceHorizontalRecyclerView;
    public static final int BounceHorizontalRecyclerView_bounceEnabled = R.styleable.BounceHorizontalRecyclerView_bounceEnabled;
}
