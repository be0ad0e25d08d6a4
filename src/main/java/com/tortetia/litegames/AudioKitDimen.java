/*
 * Each field copies the R.dimen value of the same name. These are resource ids, not sizes, so
 * callers must resolve them through Resources.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AudioKitDimen {
    public static final int float_button_margin_bottom = R.dimen.float_button_margin_bottom;
    public static final int float_button_margin_end = R.dimen.float_button_margin_end;
    public static final int float_button_offset_bottom = R.dimen.float_button_offset_bottom;
    public static final int float_button_size = R.dimen.float_button_size;
    public static final int mini_bar_margin_bottom = R.dimen.mini_bar_margin_bottom;
    public static final int progress_stroke_width = R.dimen.progress_stroke_width;
}
