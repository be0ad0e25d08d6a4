/*
 * Copies color resource ids from com.huawei.fastapp.R, which an unqualified R in this package
 * resolves to; each field is an id, and the color value comes from Resources.
 */
package com.huawei.fastapp;

/**
 * Resource ids under the names that their callers use.
 */
public final class ColorIds {
    public static final int b = R.color.hot_service_page_background;
    public static final int background_color = R.color.background_color;
    public static final int bar_background = R.color.bar_background;
    public static final int barColor = R.color.bar_color;
    public static final int c = R.color.recommend_background;
    public static final int crop_circle_color = R.color.crop_circle_color;
    public static final int defaultBackgroundColor = R.color.default_background_color;
    public static final int defaultStatusBarColor = R.color.default_status_bar_color;
    public static final int defaultTextColor = R.color.default_text_color;
    public static final int dialogBackground = R.color.dialog_background;
    public static final int exception_hl_color = R.color.exception_hl_color;
    public static final int ICON_TINT = R.color.icon_tint;
    public static final int iconBorder = R.color.icon_border;
    /**
     * Reads the same entry as menuItemTextDark, so the two fields always hold the same id.
     */
    public static final int m = R.color.menu_item_text_dark;
    /**
     * Disabled and dark variants of menu icon and text colors are separate resources; picking the
     * variant for a state or theme is done by callers.
     */
    public static final int menuItemIconDisabled = R.color.menu_item_icon_disabled;
    public static final int menuItemIconDisabledDark = R.color.menu_item_icon_disabled_dark;
    public static final int menuItemTextDark = R.color.menu_item_text_dark;
    public static final int menuItemTextDisabled = R.color.menu_item_text_disabled;
    public static final int menuItemTextDisabledDark = R.color.menu_item_text_disabled_dark;
    public static final int pageBackground = R.color.page_background;
    public static final int share_sheet_background = R.color.share_sheet_background;
}
