package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchLayout {
    public static final int normal_search_view = R.layout.normal_search_view;
    public static final int tag_text_view = R.layout.tag_text_view;
}
