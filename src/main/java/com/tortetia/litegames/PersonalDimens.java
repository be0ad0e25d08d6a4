/*
 * Gathers dimension ids in one class. Each constant equals the R.dimen id of the same name, so it
 * holds no size itself: read the size through the context's Resources, such as with
 * getDimensionPixelSize, which converts it to pixels for the current screen.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PersonalDimens {
    public static final int default_margin = R.dimen.default_margin;
    public static final int default_margin_s = R.dimen.default_margin_s;
    public static final int header_height = R.dimen.header_height;
    public static final int personal_center_caption_height = R.dimen.personal_center_caption_height;
    public static final int personal_center_flag_width = R.dimen.personal_center_flag_width;
    public static final int personal_center_gap_margin_top = R.dimen.personal_center_gap_margin_top;
    public static final int personal_center_header_light_margin_s = R.dimen.personal_center_header_light_margin_s;
    public static final int third_margin_start = R.dimen.third_margin_start;
    public static final int third_title_margin_top = R.dimen.third_title_margin_top;
}
