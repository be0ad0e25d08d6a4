/*
 * Layout resource ids from the lite games R class, under names that match the layout files.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppBaseLayouts {
    public static final int expand_scroll_layout = R.layout.expand_scroll_layout;
    public static final int list_content = R.layout.list_content;
    public static final int list_fragment = R.layout.list_fragment;
    public static final int list_fragment_with_filter = R.layout.list_fragment_with_filter;
    public static final int secondary_list_fragment = R.layout.secondary_list_fragment;
}
