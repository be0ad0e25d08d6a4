/*
 * Holds view ids that callers pass to findViewById, or compare with View.getId, on views inflated
 * from the module's layouts. findViewById returns null for an id absent from the tree it searches,
 * so each id must be looked up in a view that holds it.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Ids {
    public static final int button_divider = R.id.button_divider;
    public static final int empty_icon = R.id.empty_icon;
    public static final int error_icon = R.id.error_icon;
    public static final int filterSwitch = R.id.filter_switch;
    public static final int filterTitle = R.id.filter_title;
    /**
     * A view id; Colors.loading_background is the color resource of the same name, and the two ids
     * are not interchangeable.
     */
    public static final int loading_background = R.id.loading_background;
    public static final int loading_bar = R.id.loading_bar;
    public static final int loading_content = R.id.loading_content;
    public static final int loading_message = R.id.loading_message;
    public static final int network_setting_button = R.id.network_setting_button;
    public static final int retry_layout = R.id.retry_layout;
    public static final int setting_layout = R.id.setting_layout;
    public static final int title_container = R.id.title_container;
    public static final int vertical_tabs_container = R.id.vertical_tabs_container;
    public static final int vertical_tabs_extra_view = R.id.vertical_tabs_extra_view;
    public static final int vertical_tabs_list = R.id.vertical_tabs_list;
    public static final int wireless_setting_layout = R.id.wireless_setting_layout;
}
