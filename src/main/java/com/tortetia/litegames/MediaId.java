/*
 * Re-exports the image preview view ids from R.id under the same names, so each MediaId constant
 * holds the same value as its R.id entry.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MediaId {
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int dots_indicator = R.id.dots_indicator;
    public static final int image_preview_root = R.id.image_preview_root;
    public static final int page_counter_layout = R.id.page_counter_layout;
    public static final int picture_view_pager = R.id.picture_view_pager;
    public static final int save_image_layout = R.id.save_image_layout;
}
