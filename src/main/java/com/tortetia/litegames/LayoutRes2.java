/*
 * Holds layout ids from the generated R class under the names that callers use. Several field
 * names differ from their layout names, so check the value on the right before picking a field.
 * Renaming a field means changing every reference to it. Removing a layout file stops this file
 * from compiling.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutRes2 {
    public static final int J = R.layout.comment_detail_action_bar;
    /**
     * L holds comment_app_score_view, while k holds app_score_view; these are two different
     * layouts.
     */
    public static final int L = R.layout.comment_app_score_view;
    public static final int PUBLISH_REPLY_LAYOUT = R.layout.publish_reply_layout;
    public static final int a = R.layout.add_comment_title;
    public static final int app_comment_empty_card = R.layout.app_comment_empty_card;
    public static final int app_comment_reply_activity = R.layout.app_comment_reply_activity;
    public static final int app_info_view = R.layout.app_info_view;
    public static final int app_item_comment_card = R.layout.app_item_comment_card;
    /**
     * Holds comment_appinfo_layout, which is separate from the app_info_view layout below.
     */
    public static final int commentAppinfoLayout = R.layout.comment_appinfo_layout;
    public static final int commentDevitemLayout = R.layout.comment_devitem_layout;
    /**
     * Holds detail_comment_item_layout, not comment_item_layout; the latter has its own field,
     * comment_item_layout.
     */
    public static final int commentItemLayout = R.layout.detail_comment_item_layout;
    public static final int comment_activity = R.layout.comment_activity;
    public static final int comment_info_layout = R.layout.comment_info_layout;
    /**
     * This field and commentItemLayout look alike but hold different layouts.
     */
    public static final int comment_item_layout = R.layout.comment_item_layout;
    public static final int comment_my_card = R.layout.comment_my_card;
    public static final int comment_order_card = R.layout.comment_order_card;
    public static final int comment_petal_list_window = R.layout.comment_petal_list_window;
    public static final int comment_petal_publish_window = R.layout.comment_petal_publish_window;
    public static final int comment_reply_appinfo_card = R.layout.comment_reply_appinfo_card;
    public static final int comment_reply_title_card = R.layout.comment_reply_title_card;
    public static final int comment_wall_activity = R.layout.comment_wall_activity;
    public static final int comment_wall_horizon_card = R.layout.comment_wall_horizon_card;
    public static final int comment_wall_horizon_card_ageadapter = R.layout.comment_wall_horizon_card_ageadapter;
    public static final int comment_wall_horizon_item_card = R.layout.comment_wall_horizon_item_card;
    public static final int comment_wall_horizon_item_card_ageadapter = R.layout.comment_wall_horizon_item_card_ageadapter;
    public static final int comment_wall_item_card = R.layout.comment_wall_item_card;
    public static final int comment_wall_item_card_ageadapter = R.layout.comment_wall_item_card_ageadapter;
    public static final int de_comment_title_item = R.layout.de_comment_title_item;
    public static final int de_item_header_label = R.layout.de_item_header_label;
    public static final int de_item_label = R.layout.de_item_label;
    public static final int de_reply_item_item = R.layout.de_reply_item_item;
    /**
     * Also separate from detail_comment_item_layout, which commentItemLayout holds.
     */
    public static final int detail_comment_item_card = R.layout.detail_comment_item_card;
    public static final int detail_comment_node = R.layout.detail_comment_node;
    public static final int dialogLayout = R.layout.dialog_layout;
    public static final int k = R.layout.app_score_view;
    public static final int listCardLayout = R.layout.list_card_layout;
    public static final int no_more_data_footer = R.layout.no_more_data_footer;
    public static final int p = R.layout.comment_dev_item_view;
    public static final int r = R.layout.comment_hidden_tip_view;
    public static final int reply_error_view = R.layout.reply_error_view;
    public static final int s = R.layout.comment_empty_tip_view;
    /**
     * The drop-down row and the closed row of a spinner are two separate layouts,
     * spinner_dropdown_item and spinner_item.
     */
    public static final int spinnerDropdownItem = R.layout.spinner_dropdown_item;
    public static final int spinnerItem = R.layout.spinner_item;
    public static final int user_comment_info_card = R.layout.user_comment_info_card;
    public static final int user_reply_card = R.layout.user_reply_card;
}
