package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class UserCenterIds {
    public static final int coupon_layout = R.id.coupon_layout;
    public static final int coupon_tip_text = R.id.coupon_tip_text;
    public static final int hua_coin_layout = R.id.hua_coin_layout;
}
