package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PageFrameIds {
    public static final int expand_scroll_layout = R.id.expand_scroll_layout;
    public static final int filter_data_layout = R.id.filter_data_layout;
    public static final int horizontal_tab_list = R.id.horizontal_tab_list;
    public static final int sub_tab_widget = R.id.sub_tab_widget;
    public static final int title_container = R.id.title_container;
}
