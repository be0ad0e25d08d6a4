/*
 * Exposes four dimension resource ids from the generated R class as constants, running from small
 * up to extra-large.
 */
package com.tortetia.litegames;

public final class ResourceIds15 {
    public static final int dimenSmall = R.dimen.space_maple_dimen_small;
    public static final int dimenMedium = R.dimen.space_maple_dimen_medium;
    public static final int dimenLarge = R.dimen.space_maple_dimen_large;
    public static final int dimenXLarge = R.dimen.space_maple_dimen_xlarge;
}
