package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchDimen {
    public static final int history_button_max_width = R.dimen.history_button_max_width;
    public static final int search_header_padding_offset = R.dimen.search_header_padding_offset;
    public static final int search_header_padding_start = R.dimen.search_header_padding_start;
}
