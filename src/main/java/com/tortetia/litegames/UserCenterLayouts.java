package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class UserCenterLayouts {
    public static final int coupon_tip_popup = R.layout.coupon_tip_popup;
}
