package com.tortetia.litegames;

import android.content.Context;

/**
 * Tells whether a search row shows its drop-down control beside the entry.
 */
public final class SearchDropDownUtils {
    private SearchDropDownUtils() {
    }

    /**
     * The rank rows (hot_search_rank_item_* layouts) carry no drop-down control in this app, so
     * the drop-down is hidden and rows keep no room for it.
     */
    public static boolean isDropDownHidden(Context context) {
        return true;
    }
}
