package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchString {
    public static final int back_description = R.string.back_description;
    public static final int default_search_hint = R.string.default_search_hint;
    public static final int search_button_text = R.string.search_button_text;
    public static final int search_icon_description = R.string.search_icon_description;
}
