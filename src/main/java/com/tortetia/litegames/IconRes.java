/*
 * Each constant repeats the id of the drawable resource with a matching name, so callers use these
 * names instead of the R class.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class IconRes {
    public static final int MY_AWARD = R.drawable.my_award;
    public static final int couponRuleIcon = R.drawable.coupon_rule_icon;
    public static final int leftIconAlternate = R.drawable.left_icon_alternate;
    public static final int leftIconDefault = R.drawable.left_icon_default;
    public static final int moreIcon = R.drawable.more_icon;
    public static final int share_icon = R.drawable.share_icon;
}
