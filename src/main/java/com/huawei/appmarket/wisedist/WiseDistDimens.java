/*
 * Copies fourteen dimension resource ids from com.tortetia.litegames.R; each field is an id that
 * callers pass to Resources to get a size for the current configuration.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class WiseDistDimens {
    /**
     * Landscape and portrait banner sizes are separate resources; choosing between them by
     * orientation is left to callers.
     */
    public static final int bannerLandscapeDimen = R.dimen.banner_landscape_dimen;
    public static final int bannerPortraitDimen = R.dimen.banner_portrait_dimen;
    public static final int cardBottomMargin = R.dimen.card_bottom_margin;
    public static final int cardEdgeWidth = R.dimen.card_edge_width;
    public static final int cardGap = R.dimen.card_gap;
    public static final int cardTopMargin = R.dimen.card_top_margin;
    /**
     * Same R entry as ListDimens.download_button_stroke_width.
     */
    public static final int download_button_stroke_width = R.dimen.download_button_stroke_width;
    public static final int imageWidth = R.dimen.image_width;
    public static final int itemSpacing = R.dimen.item_spacing;
    public static final int itemWidth = R.dimen.item_width;
    public static final int permissionTitlePaddingTop = R.dimen.permission_title_padding_top;
    public static final int staggered_card_horizontal_space = R.dimen.staggered_card_horizontal_space;
    public static final int staggered_card_top_space = R.dimen.staggered_card_top_space;
    /**
     * Same R entry as ListDimens.toolbar_icon_size, under a camel-case name.
     */
    public static final int toolbarIconSize = R.dimen.toolbar_icon_size;
}
