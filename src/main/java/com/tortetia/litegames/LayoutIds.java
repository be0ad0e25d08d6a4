/*
 * Gathers layout resource ids into static int constants under short or camel-case names, so other
 * code can reach them through one class. All but one of them copy the matching entry of the
 * generated R.layout class.
 */
package com.tortetia.litegames;

public final class LayoutIds {

    /**
     * Blank final assigned in the static block, so it is not a compile-time constant and is read
     * at runtime. Its value is a fixed literal, not taken from R.
     */
    public static final int layoutId;

    static {
        layoutId = 2131428088;
    }

    /**
     * Each alias points at the R.layout entry named on its line. Renaming or removing a layout
     * file removes that R field, and this class then fails to compile until the alias is updated.
     */
    public static final int activity_policy_webview = R.layout.activity_policy_webview;
    public static final int cardController = R.layout.card_controller;
    public static final int commonlyUsedServiceActivity = R.layout.commonly_used_service_activity;
    public static final int couponTipLayout = R.layout.coupon_tip_layout;
    public static final int dialogLayout = R.layout.dialog_layout;
    public static final int dialogLayoutForCheckbox = R.layout.dialog_layout_for_checkbox;
    public static final int firstResId = R.layout.first_res_id;
    public static final int forum_layout_image = R.layout.forum_layout_image;
    public static final int forum_layout_post_detail_head = R.layout.forum_layout_post_detail_head;
    public static final int forum_layout_round_image = R.layout.forum_layout_round_image;
    public static final int forum_layout_text = R.layout.forum_layout_text;
    public static final int locationPermissionDialog = R.layout.location_permission_dialog;
    public static final int myAssetsListActivity = R.layout.my_assets_list_activity;
    public static final int permissionDialog = R.layout.permission_dialog;
    public static final int personalGuidePageActivity = R.layout.personal_guide_page_activity;
    public static final int roundCornerFrameLayout = R.layout.round_corner_frame_layout;
    public static final int searchActivity = R.layout.search_activity;
    public static final int subHeaderTitleCard = R.layout.sub_header_title_card;
    public static final int thirdShareBottomSheet = R.layout.third_share_bottom_sheet;
    public static final int update_manager_fragment = R.layout.update_manager_fragment;
    public static final int video_card = R.layout.video_card;
    public static final int video_center_view = R.layout.video_center_view;
}
