/*
 * Aliases forty view ids from R.id, one resource per field. The camelCase fields such as iconId
 * point at snake-case resources (icon_id), while the snake-case fields keep the resource name as
 * it is. Several pairs look alike but are distinct ids, so a caller must pick the one its inflated
 * layout declares.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ViewIds2 {
    public static final int action_sheet_container = R.id.action_sheet_container;
    public static final int ad_container = R.id.ad_container;
    public static final int ad_introduction = R.id.ad_introduction;
    public static final int app_icon = R.id.app_icon;
    public static final int app_name = R.id.app_name;
    /**
     * cancelButtonId maps to cancel_button_id, and cancel_button on the next line is a separate
     * resource; a findViewById with the wrong one of the two returns null.
     */
    public static final int cancelButtonId = R.id.cancel_button_id;
    public static final int cancel_button = R.id.cancel_button;
    public static final int cleartextStubId = R.id.cleartext_stub_id;
    public static final int closeAdsButton = R.id.close_ads_button;
    /**
     * Like the cancel pair, confirmButtonId (confirm_button_id) and confirm_button are two
     * different ids.
     */
    public static final int confirmButtonId = R.id.confirm_button_id;
    public static final int confirm_button = R.id.confirm_button;
    public static final int developerId = R.id.developer_id;
    public static final int developers = R.id.developers;
    public static final int dialog_ad_list = R.id.dialog_ad_list;
    /**
     * gridAdRecyclerView, grid_ad_list and shortcutGridAdRecyclerView are three separate ids, and
     * so are grid_ad_icon and grid_ad_icon_large.
     */
    public static final int gridAdRecyclerView = R.id.grid_ad_recycler_view;
    public static final int grid_ad_icon = R.id.grid_ad_icon;
    public static final int grid_ad_icon_large = R.id.grid_ad_icon_large;
    public static final int grid_ad_list = R.id.grid_ad_list;
    public static final int grid_ad_name = R.id.grid_ad_name;
    public static final int grid_ad_name_large = R.id.grid_ad_name_large;
    public static final int iconId = R.id.icon_id;
    public static final int logoId = R.id.logo_id;
    public static final int modal_content = R.id.modal_content;
    public static final int modal_title = R.id.modal_title;
    public static final int quit_title = R.id.quit_title;
    public static final int shortDescId = R.id.short_desc_id;
    public static final int shortcutGridAdRecyclerView = R.id.shortcut_grid_ad_recycler_view;
    public static final int shortcut_add = R.id.shortcut_add;
    public static final int shortcut_close = R.id.shortcut_close;
    public static final int shortcut_content = R.id.shortcut_content;
    public static final int shortcut_icon = R.id.shortcut_icon;
    public static final int shortcut_title = R.id.shortcut_title;
    public static final int switchContainerId = R.id.switch_container_id;
    public static final int switchId = R.id.switch_id;
    public static final int switchTextId = R.id.switch_text_id;
    public static final int tagId = R.id.tag_id;
    public static final int titleId = R.id.title_id;
    public static final int toast_icon = R.id.toast_icon;
    public static final int toast_title = R.id.toast_title;
    /**
     * trialStubId and cleartextStubId follow the camelCase pattern: trial_stub_id and
     * cleartext_stub_id.
     */
    public static final int trialStubId = R.id.trial_stub_id;
}
