/*
 * Exposes dimension ids from R.dimen as int constants, under a mix of upper-case and camelCase
 * names.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DimenRes {
    public static final int FLAME_MARGIN = R.dimen.flame_margin;
    public static final int FLAME_WIDTH = R.dimen.flame_width;
    public static final int PADDING_BOTTOM = R.dimen.padding_bottom;
    public static final int PADDING_TOP = R.dimen.padding_top;
    public static final int card_item_vertical_margin_s = R.dimen.card_item_vertical_margin_s;
    public static final int card_side_margin_l = R.dimen.card_side_margin_l;
    public static final int landscapeCropPadding = R.dimen.landscape_crop_padding;
    /**
     * A dimension given in sp is scaled by the user's font size setting as well as by the display
     * density when it is read.
     */
    public static final int text_size_20_sp = R.dimen.text_size_20_sp;
}
