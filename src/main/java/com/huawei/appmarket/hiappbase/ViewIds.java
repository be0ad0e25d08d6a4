/*
 * Holds view ids for the footer, loading indicators, error layout, tab lists, icons and the
 * switch-tab hint. Callers find these views with findViewById in a tree inflated from a layout
 * that holds them; a lookup in any other tree returns null.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ViewIds {
    public static final int child_layout = R.id.child_layout;
    public static final int end_icon = R.id.end_icon;
    public static final int end_icon_layout = R.id.end_icon_layout;
    public static final int errorLayout = R.id.error_layout;
    public static final int expand_scroll_layout = R.id.expand_scroll_layout;
    /**
     * A view id; Layouts.filterDataLayout is the layout resource of the same name, so inflate that
     * one and look this one up inside it.
     */
    public static final int filter_data_layout = R.id.filter_data_layout;
    public static final int footerEmptyText = R.id.footer_empty_text;
    public static final int footerSpacer = R.id.footer_spacer;
    /**
     * Lottie and native loading each have a layout id and a text id; only native loading also has
     * a progress id.
     */
    public static final int lottieLoadingLayout = R.id.lottie_loading_layout;
    public static final int lottieLoadingText = R.id.lottie_loading_text;
    public static final int lottieLoadingView = R.id.lottie_loading_view;
    public static final int nativeLoadingLayout = R.id.native_loading_layout;
    public static final int nativeLoadingProgress = R.id.native_loading_progress;
    public static final int nativeLoadingText = R.id.native_loading_text;
    public static final int rootLayout = R.id.root_layout;
    public static final int start_icon = R.id.start_icon;
    public static final int start_icon_layout = R.id.start_icon_layout;
    public static final int switch_tab_hint_direction = R.id.switch_tab_hint_direction;
    public static final int switch_tab_hint_img = R.id.switch_tab_hint_img;
    public static final int switch_tab_hint_next_tab = R.id.switch_tab_hint_next_tab;
    public static final int tab_recycler_view = R.id.tab_recycler_view;
    public static final int tab_title = R.id.tab_title;
}
