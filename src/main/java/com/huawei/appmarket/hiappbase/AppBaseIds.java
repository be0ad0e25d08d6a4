/*
 * Exposes view ids from the lite games R class under the field names callers use. Each constant
 * takes the R.id value of the same name, so every one of these ids must exist in that module's
 * resources for this class to compile.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppBaseIds {
    public static final int expand_scroll_layout = R.id.expand_scroll_layout;
    public static final int filter_data_layout = R.id.filter_data_layout;
    public static final int header_container = R.id.header_container;
    public static final int list_view = R.id.list_view;
    public static final int loading_container = R.id.loading_container;
    public static final int main_list_view = R.id.main_list_view;
    public static final int network_remind_bar = R.id.network_remind_bar;
    public static final int nodata_warn_layout = R.id.nodata_warn_layout;
    public static final int sub_tab_container = R.id.sub_tab_container;
    public static final int sub_tab_widget = R.id.sub_tab_widget;
    public static final int tab_content_container = R.id.tab_content_container;
    public static final int title_bar_layout = R.id.title_bar_layout;
    public static final int title_container = R.id.title_container;
    public static final int title_extra_layout = R.id.title_extra_layout;
    public static final int view_pager = R.id.view_pager;
}
