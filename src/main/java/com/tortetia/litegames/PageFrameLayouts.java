package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PageFrameLayouts {
    public static final int horizontal_tabs_layout = R.layout.horizontal_tabs_layout;
    public static final int list_fragment = R.layout.list_fragment;
    public static final int nested_list_fragment = R.layout.nested_list_fragment;
    public static final int sub_tabs_layout = R.layout.sub_tabs_layout;
}
