/*
 * Gives readable constant names to generated dimension resource ids so layout code can refer to
 * shared spacing, text and size values in one place. Each field holds a resource id, not a pixel
 * value. Callers still resolve it through Resources, for example getDimensionPixelSize, against
 * their own context's configuration.
 */
package com.tortetia.litegames;

public final class DimenIds {

    /**
     * The field name differs from the resource name, which is margin_xs, so search by the resource
     * name when changing the value.
     */
    public static final int marginSmall = R.dimen.margin_xs;

    /**
     * Maps to margin_m, not to a resource named after the field.
     */
    public static final int marginLarge = R.dimen.margin_m;

    public static final int STATUS_BAR_OFFSET = R.dimen.status_bar_offset;
    public static final int appgallery_default_content_margin_end = R.dimen.appgallery_default_content_margin_end;
    public static final int buttonWidthRatio = R.dimen.button_width_ratio;
    public static final int defaultEndMargin = R.dimen.default_end_margin;
    public static final int defaultSpace = R.dimen.default_space;
    public static final int defaultStartMargin = R.dimen.default_start_margin;
    public static final int endPaddingId = R.dimen.end_padding_id;
    public static final int endSpacing = R.dimen.end_spacing;
    public static final int forum_card_divider_height = R.dimen.forum_card_divider_height;
    public static final int forum_card_divider_height_large = R.dimen.forum_card_divider_height_large;
    public static final int forum_common_card_horizontal_space_margin = R.dimen.forum_common_card_horizontal_space_margin;
    /**
     * The three hwButton fields together are a maximum, a minimum and a step for button text size.
     */
    public static final int hwButtonMaxTextSize = R.dimen.hw_button_max_text_size;
    public static final int hwButtonMinTextSize = R.dimen.hw_button_min_text_size;
    public static final int hwButtonTextStep = R.dimen.hw_button_text_step;
    public static final int iconSize = R.dimen.icon_size;
    public static final int itemMarginTop = R.dimen.item_margin_top;
    public static final int itemMarginTopWide = R.dimen.item_margin_top_wide;
    public static final int itemSpacing = R.dimen.item_spacing;
    public static final int itemTextSize = R.dimen.item_text_size;
    public static final int list_margin_bottom = R.dimen.list_margin_bottom;
    public static final int noUpdateMinHeight = R.dimen.no_update_min_height;
    public static final int popupOffset = R.dimen.popup_offset;
    public static final int popupOffsetHuge = R.dimen.popup_offset_huge;
    public static final int startPaddingId = R.dimen.start_padding_id;
    public static final int startSpacing = R.dimen.start_spacing;
    public static final int strokeWidth = R.dimen.stroke_width;
    public static final int textSize = R.dimen.text_size;
    public static final int titleBarHeight = R.dimen.title_bar_height;
}
