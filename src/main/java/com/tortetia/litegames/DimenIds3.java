/*
 * Exposes dimension ids from R.dimen as int constants. Pixel values come from Resources calls such
 * as getDimensionPixelSize, which scale dp values to the current display density.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DimenIds3 {
    /**
     * Each spacing and margin here is a separate resource, so changing one value leaves the others
     * unchanged.
     */
    public static final int big_screen_grid_spacing = R.dimen.big_screen_grid_spacing;
    public static final int dialog_item_spacing = R.dimen.dialog_item_spacing;
    public static final int icon_top_margin = R.dimen.icon_top_margin;
    public static final int landscape_ad_container_top_margin = R.dimen.landscape_ad_container_top_margin;
    public static final int landscape_grid_spacing = R.dimen.landscape_grid_spacing;
    public static final int landscape_icon_top_margin = R.dimen.landscape_icon_top_margin;
    public static final int landscape_list_top_margin = R.dimen.landscape_list_top_margin;
    public static final int portrait_grid_spacing = R.dimen.portrait_grid_spacing;
}
