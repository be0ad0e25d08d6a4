/*
 * Gives generated view ids the field names that callers read; each field only holds the matching
 * R.id value, so renaming a resource in a layout means changing the right side here while callers
 * keep the field name.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WebViewIds {
    /**
     * Field names mix snake_case and camelCase; keep each one as callers spell it, since renaming
     * a field breaks their references.
     */
    public static final int close_button = R.id.close_button;
    public static final int errorButton = R.id.error_button;
    public static final int errorLayout = R.id.error_layout;
    public static final int errorText = R.id.error_text;
    public static final int menuActionIcon = R.id.menu_action_icon;
    public static final int menuActionLayout = R.id.menu_action_layout;
    public static final int menuBottomLayout = R.id.menu_bottom_layout;
    public static final int menuFirstIcon = R.id.menu_first_icon;
    public static final int menuFirstItem = R.id.menu_first_item;
    public static final int menuSecondIcon = R.id.menu_second_icon;
    public static final int menuSecondItem = R.id.menu_second_item;
    public static final int menuSideLayout = R.id.menu_side_layout;
    public static final int title_bar = R.id.title_bar;
    public static final int title_stub = R.id.title_stub;
    /**
     * Here the field name and the resource name differ: the layout's id is web_view.
     */
    public static final int webview = R.id.web_view;
    public static final int webviewContainer = R.id.webview_container;
    public static final int webviewStub = R.id.webview_stub;
}
