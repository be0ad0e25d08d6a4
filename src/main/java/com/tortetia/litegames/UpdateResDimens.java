package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class UpdateResDimens {
    public static final int empty_view_offset = R.dimen.empty_view_offset;
    public static final int first_card_top_offset = R.dimen.first_card_top_offset;
    public static final int update_num_padding = R.dimen.update_num_padding;
    public static final int update_num_single_width = R.dimen.update_num_single_width;
}
