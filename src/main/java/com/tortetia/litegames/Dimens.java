/*
 * Exposes dimension ids from R.dimen as int constants for margins, corner radii, icon and image
 * sizes and padding.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class Dimens {
    public static final int card_margin = R.dimen.card_margin;
    public static final int default_status_bar_height = R.dimen.default_status_bar_height;
    /**
     * Points to the same R.dimen.icon_corner_radius as DimensionIds.iconCornerRadius, so both
     * constants give one value, and editing the resource changes both.
     */
    public static final int iconCornerRadius = R.dimen.icon_corner_radius;
    public static final int iconSize = R.dimen.icon_size;
    public static final int post_image_corner_radius = R.dimen.post_image_corner_radius;
    public static final int post_image_spacing = R.dimen.post_image_spacing;
    public static final int post_pics_margin_bottom = R.dimen.post_pics_margin_bottom;
    public static final int post_title_margin_bottom = R.dimen.post_title_margin_bottom;
    public static final int roundedCornerRadius = R.dimen.rounded_corner_radius;
    public static final int roundedImageSize = R.dimen.rounded_image_size;
    public static final int screen_padding_start = R.dimen.screen_padding_start;
    public static final int theme_tag_padding = R.dimen.theme_tag_padding;
    public static final int verticalTabWidth = R.dimen.vertical_tab_width;
}
