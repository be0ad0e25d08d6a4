/*
 * Collects drawable resource IDs as constants so other code can refer to them through one class;
 * the class has no behaviour of its own.
 */
package com.tortetia.litegames;

public final class DrawableResIds {
    /**
     * Each value is copied from the generated R class, so each field equals its matching
     * R.drawable entry.
     */
    public static final int resId1 = R.drawable.hmsrtckit_feed_ic_notice;
    public static final int resId2 = R.drawable.hmsrtckit_login_btn_bg;
    public static final int resId3 = R.drawable.hmsrtckit_activity_traffic_ic_file;

    /**
     * CLOSE_ICON and closeIcon point to the same drawable, as do noDataImage and no_data_image, so
     * each pair gives equal IDs.
     */
    public static final int CLOSE_ICON = R.drawable.close_icon;
    public static final int DELETE_ICON = R.drawable.delete_icon;
    public static final int DELETE_ICON_DISABLED = R.drawable.delete_icon_disabled;
    public static final int buttonBackground = R.drawable.button_background;
    public static final int button_bg_disabled = R.drawable.button_bg_disabled;
    public static final int button_bg_enabled = R.drawable.button_bg_enabled;
    public static final int closeIcon = R.drawable.close_icon;
    public static final int day_bg_signed = R.drawable.day_bg_signed;
    public static final int day_bg_unsigned = R.drawable.day_bg_unsigned;
    public static final int icon_signed_placeholder = R.drawable.icon_signed_placeholder;
    public static final int icon_unsigned_placeholder = R.drawable.icon_unsigned_placeholder;
    public static final int loadingIndicator = R.drawable.loading_indicator;
    public static final int noDataImage = R.drawable.no_data_image;
    public static final int no_data_image = R.drawable.no_data_image;
    public static final int pauseIcon = R.drawable.pause_icon;
    public static final int placeholderIcon = R.drawable.placeholder_icon;
    public static final int playIcon = R.drawable.play_icon;
    public static final int point_card_background = R.drawable.point_card_background;
    public static final int startIcon = R.drawable.start_icon;
}
