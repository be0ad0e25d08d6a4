package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchColors {
    public static final int addWishHighlight = R.color.add_wish_highlight;
    public static final int search_highlight_color = R.color.search_highlight_color;
}
