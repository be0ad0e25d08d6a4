/*
 * Names the view ids of the search bar layout. Each one is the app's own R.id value, not an
 * android.R.id.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchId {
    public static final int back_icon = R.id.back_icon;
    public static final int focus_guard = R.id.focus_guard;
    public static final int search_button = R.id.search_button;
    public static final int search_icon = R.id.search_icon;
    /**
     * search_plate is its own id, separate from search_view and search_view_layout.
     */
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_view = R.id.search_view;
    public static final int search_view_layout = R.id.search_view_layout;
    public static final int tag_label = R.id.tag_label;
}
