/*
 * Copies dimension resource ids from com.huawei.fastapp.R, the R of this package since none is
 * imported, for ad pops, menus, icons, sharing and large-font padding.
 */
package com.huawei.fastapp;

/**
 * Resource ids under the names that their callers use.
 */
public final class DimenIds {
    /**
     * The bottom margin has a separate landscape resource; the horizontal margin has only one.
     */
    public static final int ad_pop_margin_bottom = R.dimen.ad_pop_margin_bottom;
    public static final int ad_pop_margin_bottom_landscape = R.dimen.ad_pop_margin_bottom_landscape;
    public static final int ad_pop_margin_horizontal = R.dimen.ad_pop_margin_horizontal;
    public static final int card_content_padding = R.dimen.card_content_padding;
    public static final int E = R.dimen.hot_service_padding_four_columns;
    public static final int F = R.dimen.hot_service_padding;
    public static final int float_menu_height = R.dimen.float_menu_height;
    public static final int float_menu_width = R.dimen.float_menu_width;
    /**
     * icon_width and icon_height are separate resources from the rpkIcon sizes below.
     */
    public static final int icon_height = R.dimen.icon_height;
    public static final int icon_padding = R.dimen.icon_padding;
    public static final int icon_width = R.dimen.icon_width;
    public static final int inner_menu_margin_left = R.dimen.inner_menu_margin_left;
    public static final int inner_menu_margin_right = R.dimen.inner_menu_margin_right;
    public static final int item_min_height = R.dimen.item_min_height;
    public static final int item_min_height_with_desc = R.dimen.item_min_height_with_desc;
    public static final int K = R.dimen.recommend_side_width;
    public static final int L = R.dimen.recommend_narrow_screen_width;
    /**
     * The snake-case large_font_padding fields and the camel-case largeFontPadding fields below
     * read the same three entries, so each pair holds one id.
     */
    public static final int large_font_padding_175 = R.dimen.large_font_padding_175;
    public static final int large_font_padding_200 = R.dimen.large_font_padding_200;
    public static final int large_font_padding_320 = R.dimen.large_font_padding_320;
    public static final int largeFontPadding175 = R.dimen.large_font_padding_175;
    public static final int largeFontPadding200 = R.dimen.large_font_padding_200;
    public static final int largeFontPadding320 = R.dimen.large_font_padding_320;
    /**
     * Reads com.huawei.fastapp.R, as DimenResources.menu_margin_end does, whereas
     * Dimens.menu_margin_end reads com.tortetia.litegames.R for the same resource name.
     */
    public static final int menuMarginEnd = R.dimen.menu_margin_end;
    public static final int p = R.dimen.recommend_shortcut_padding;
    public static final int q = R.dimen.recommend_padding;
    /**
     * Icon corner radius, height and width are three separate resources.
     */
    public static final int rpkIconCornerRadius = R.dimen.rpk_icon_corner_radius;
    public static final int rpkIconHeight = R.dimen.rpk_icon_height;
    public static final int rpkIconWidth = R.dimen.rpk_icon_width;
    public static final int share_dialog_padding = R.dimen.share_dialog_padding;
    public static final int share_item_icon_margin = R.dimen.share_item_icon_margin;
    public static final int share_item_icon_size = R.dimen.share_item_icon_size;
    public static final int share_item_text_margin = R.dimen.share_item_text_margin;
    /**
     * The number belongs to the resource name; the size itself comes from the dimen resource and
     * may differ per configuration.
     */
    public static final int ui_108_dp = R.dimen.ui_108_dp;
    public static final int w = R.dimen.menu_item_name_width;
    public static final int z = R.dimen.menu_item_name_width_large_font;
}
