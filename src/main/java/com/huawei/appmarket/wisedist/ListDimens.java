/*
 * Copies dimension resource ids from com.tortetia.litegames.R into constants, one field per id,
 * with no logic or state; a caller still gets the actual size through Resources.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ListDimens {
    public static final int card_spacing_large = R.dimen.card_spacing_large;
    public static final int card_spacing_medium = R.dimen.card_spacing_medium;
    public static final int card_spacing_small = R.dimen.card_spacing_small;
    public static final int column_gap = R.dimen.column_gap;
    public static final int corner_radius = R.dimen.corner_radius;
    /**
     * Also exported as WiseDistDimens.download_button_stroke_width; both fields read the same R
     * entry.
     */
    public static final int download_button_stroke_width = R.dimen.download_button_stroke_width;
    public static final int I = R.dimen.spinner_dropdown_item_height;
    public static final int image_gap = R.dimen.image_gap;
    public static final int image_margin = R.dimen.image_margin;
    public static final int image_spacing = R.dimen.image_spacing;
    /**
     * Same R entry as WiseDistDimens.toolbarIconSize, under a snake-case name.
     */
    public static final int toolbar_icon_size = R.dimen.toolbar_icon_size;
}
