package com.tortetia.litegames;

public final class DimenIds {

    /**
     * Small and large margin dimension ids, kept together so callers refer to them by role.
     */
    public static final int marginSmall = R.dimen.margin_xs;

    public static final int marginLarge = R.dimen.margin_m;
}
