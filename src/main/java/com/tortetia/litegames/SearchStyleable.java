package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchStyleable {
    public static final int[] horizontal_text_recycler_view = R.styleable.horizontal_text_recycler_view;
    public static final int horizontal_text_recycler_view_touch_helper_enabled = R.styleable.horizontal_text_recycler_view_touch_helper_enabled;
}
