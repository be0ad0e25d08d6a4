/*
 * Copies layout resource ids from com.huawei.fastapp.R, which the unqualified R in this package
 * names, for activities, dialogs, menus, sharing and loading views; callers inflate them, nothing
 * here does.
 */
package com.huawei.fastapp;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutIds2 {
    /**
     * Field names mix camel, snake and upper case; camel and upper names read the snake-case
     * layout with the same words.
     */
    public static final int aboutRpkActivity = R.layout.about_rpk_activity;
    public static final int aboutRpkItem = R.layout.about_rpk_item;
    /**
     * Five layouts have a large-font twin: aboutRpkItem, app_header_item, permission_item,
     * share_items and storage_item; choosing the twin for the font size is up to callers.
     */
    public static final int aboutRpkItemLargeFont = R.layout.about_rpk_item_large_font;
    public static final int activity_app_info = R.layout.activity_app_info;
    public static final int activity_exception = R.layout.activity_exception;
    /**
     * activity_share_dialog is a layout of its own, apart from share_bottom_sheet and
     * share_loading_dialog further down.
     */
    public static final int activity_share_dialog = R.layout.activity_share_dialog;
    public static final int activity_start_pwa_app = R.layout.activity_start_pwa_app;
    public static final int app_header_item = R.layout.app_header_item;
    public static final int app_header_item_large_font = R.layout.app_header_item_large_font;
    public static final int d = R.layout.d;
    public static final int detail_activity_dialog_progress = R.layout.detail_activity_dialog_progress;
    public static final int E = R.layout.E;
    public static final int float_menu_layout = R.layout.float_menu_layout;
    public static final int group_title_item = R.layout.group_title_item;
    public static final int inner_app_menu_layout = R.layout.inner_app_menu_layout;
    /**
     * layout_alertdialog_exception is separate from activity_exception above.
     */
    public static final int layout_alertdialog_exception = R.layout.layout_alertdialog_exception;
    public static final int locationInfoDialog = R.layout.location_info_dialog;
    public static final int menuCommUseItem = R.layout.menu_comm_use_item;
    public static final int menuHotServiceItem = R.layout.menu_hot_service_item;
    public static final int menuItem = R.layout.menu_item;
    public static final int normalMenuView = R.layout.normal_menu_view;
    public static final int permission_item = R.layout.permission_item;
    public static final int permission_item_large_font = R.layout.permission_item_large_font;
    public static final int pluginDescDialog = R.layout.plugin_desc_dialog;
    public static final int rpkLoadingIcon = R.layout.rpk_loading_icon;
    public static final int rpkLoadingProgress = R.layout.rpk_loading_progress;
    /**
     * A third loading progress layout beside rpkLoadingProgress; selecting it is done by callers.
     */
    public static final int rpkLoadingProgressAgeAdapter = R.layout.rpk_loading_progress_age_adapter;
    public static final int share_bottom_sheet = R.layout.share_bottom_sheet;
    public static final int share_items = R.layout.share_items;
    public static final int share_items_large_font = R.layout.share_items_large_font;
    public static final int share_loading_dialog = R.layout.share_loading_dialog;
    public static final int storage_item = R.layout.storage_item;
    public static final int storage_item_large_font = R.layout.storage_item_large_font;
    public static final int t = R.layout.t;
    public static final int united_ad_pop_view = R.layout.united_ad_pop_view;
    /**
     * VIEW_NOTIFY and VIEW_NOTIFY_MORE are two separate layouts.
     */
    public static final int VIEW_NOTIFY = R.layout.view_notify;
    public static final int VIEW_NOTIFY_MORE = R.layout.view_notify_more;
}
