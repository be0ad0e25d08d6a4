/*
 * Aliases five string resource ids one-to-one with R.string entries of the same name; the fields
 * hold ids only, so callers still resolve the text through a Context.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class UserCenterStrings {
    public static final int coupon_click_event = R.string.coupon_click_event;
    public static final int coupon_click_event_gamebox = R.string.coupon_click_event_gamebox;
    public static final int header_duty_text = R.string.header_duty_text;
    public static final int header_subtitle_text = R.string.header_subtitle_text;
    public static final int hua_coin_click_event = R.string.hua_coin_click_event;
}
