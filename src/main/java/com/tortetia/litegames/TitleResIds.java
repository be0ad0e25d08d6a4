/*
 * Copies ids out of the generated R.id class into static int fields, so callers read them from
 * this one class. Each value is the one R.id holds for the matching resource name, and nothing
 * else assigns these fields.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class TitleResIds {
    /**
     * Field names keep their mixed styles (MY_AWARD, share_item, camel case); callers refer to
     * them exactly as written.
     */
    public static final int MY_AWARD = R.id.my_award;
    public static final int adaptiveWidthViewId = R.id.adaptive_width_view_id;
    public static final int backButton = R.id.back_button;
    public static final int centeredLayoutId = R.id.centered_layout_id;
    public static final int couponRuleMenuId = R.id.coupon_rule_menu_id;
    public static final int errorButton = R.id.error_button;
    public static final int errorButtonLayout = R.id.error_button_layout;
    public static final int errorContainer = R.id.error_container;
    public static final int errorLayout = R.id.error_layout;
    public static final int errorSettingsId = R.id.error_settings_id;
    public static final int errorStub = R.id.error_stub;
    public static final int errorText = R.id.error_text;
    public static final int leftIcon = R.id.left_icon;
    public static final int netSettingsId = R.id.net_settings_id;
    public static final int progressBar = R.id.progress_bar;
    public static final int share_item = R.id.share_item;
    public static final int titleBackLayout = R.id.title_back_layout;
    public static final int titleBar = R.id.title_bar;
    public static final int titleBarStub = R.id.title_bar_stub;
    public static final int titleMenuLayout = R.id.title_menu_layout;
    public static final int titleText = R.id.title_text;
    /**
     * webView and webviewRoot refer to two different resources, web_view and webview_root.
     */
    public static final int webView = R.id.web_view;
    public static final int webviewRoot = R.id.webview_root;
}
