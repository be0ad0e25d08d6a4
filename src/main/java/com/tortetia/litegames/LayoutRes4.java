/*
 * Holds layout ids from the generated R class under the names that callers use. Removing or
 * renaming a layout file stops this file from compiling.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutRes4 {
    public static final int activity_img_viewer = R.layout.activity_img_viewer;
    /**
     * The camel-case name points to check_clipboard_dialog.
     */
    public static final int checkClipboardDialog = R.layout.check_clipboard_dialog;
    public static final int dialog_dev_toolkit_open = R.layout.dialog_dev_toolkit_open;
    public static final int f2_select_drop_item_layout = R.layout.f2_select_drop_item_layout;
    public static final int f2_select_item_layout = R.layout.f2_select_item_layout;
    public static final int h5_pay_dialog = R.layout.h5_pay_dialog;
    /**
     * The image viewer's activity layout and its item layout are separate resources.
     */
    public static final int item_img_viewer = R.layout.item_img_viewer;
    public static final int loading_view = R.layout.loading_view;
    public static final int media_controller = R.layout.media_controller;
    /**
     * This is a separate layout from media_controller, not another name for it.
     */
    public static final int media_controller_alt = R.layout.media_controller_alt;
    public static final int sliderLayout = R.layout.slider_layout;
    public static final int toast_with_image = R.layout.toast_with_image;
    public static final int web_download_dialog = R.layout.web_download_dialog;
    public static final int web_http_auth_dialog = R.layout.web_http_auth_dialog;
}
