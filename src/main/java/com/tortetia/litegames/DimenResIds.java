/*
 * Gives dimension resource ids names as int constants: four literal ids set in a static block, and
 * the rest copied from R.dimen.
 */
package com.tortetia.litegames;

public final class DimenResIds {
    public static final int DIMEN_A;
    public static final int DIMEN_B;
    public static final int DIMEN_C;
    public static final int DIMEN_D;

    static {
        DIMEN_A = 2131165390;
        DIMEN_B = 2131166259;
        DIMEN_C = 2131166763;
        DIMEN_D = 2131167273;
    }

    /**
     * These fields take their R.dimen values when the class initializes, so a removed resource
     * fails the build here.
     */
    public static final int CORNER_RADIUS_DEFAULT = R.dimen.corner_radius_default;
    public static final int SHADOW_RADIUS_DEFAULT = R.dimen.shadow_radius_default;
    public static final int SIDE_MARGIN = R.dimen.side_margin;
    public static final int day_item_spacing = R.dimen.day_item_spacing;
    public static final int day_side_margin = R.dimen.day_side_margin;
    public static final int marginEnd = R.dimen.margin_end;
    public static final int marginStart = R.dimen.margin_start;
    public static final int search_container_width = R.dimen.search_container_width;
    public static final int status_bar_switch_offset = R.dimen.status_bar_switch_offset;
}
