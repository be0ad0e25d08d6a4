/*
 * Exposes eight string resource ids, each field the int of its R.string entry, with nothing
 * computed.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringRes {
    public static final int REFRESH_TEXT = R.string.refresh_text;
    public static final int agreementText = R.string.agreement_text;
    public static final int default_title = R.string.default_title;
    /**
     * sign_info_with_time and sign_info_without_time are two separate resources, so which variant
     * appears depends only on which field a caller reads.
     */
    public static final int sign_info_with_time = R.string.sign_info_with_time;
    public static final int sign_info_without_time = R.string.sign_info_without_time;
    public static final int welfare_center_add_gift_in_card_title_one = R.string.welfare_center_add_gift_in_card_title_one;
    public static final int welfare_center_add_gift_in_card_title_two = R.string.welfare_center_add_gift_in_card_title_two;
    public static final int welfare_center_menu_text = R.string.welfare_center_menu_text;
}
