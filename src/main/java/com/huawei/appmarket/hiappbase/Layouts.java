/*
 * Holds layout ids for lists, tabs, footers, filters and loading views, which are passed to
 * LayoutInflater.inflate or setContentView to build a view tree.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Layouts {
    public static final int filterDataLayout = R.layout.filter_data_layout;
    public static final int footerView = R.layout.footer_view;
    public static final int horizontal_multi_tabs_content = R.layout.horizontal_multi_tabs_content;
    public static final int list_fragment = R.layout.list_fragment;
    /**
     * PermissionSettings.loadingFragmentLayout points at this same layout, so a change to
     * loading_controller reaches both.
     */
    public static final int loading_controller = R.layout.loading_controller;
    public static final int nodeContainer = R.layout.node_container;
    public static final int sub_tab_list_fragment = R.layout.sub_tab_list_fragment;
    public static final int switch_tab_hint_view = R.layout.switch_tab_hint_view;
    public static final int vertical_multi_tabs_fragment = R.layout.vertical_multi_tabs_fragment;
}
