/*
 * Layout resource ids. B, P and Q point to detail_head_tag_item, game_detail_about_card and
 * game_detail_about_item, and the CARD_LAYOUT_ constants and appRecommendFragment are named apart
 * from their resources. The rest keep their resource names.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailLayoutRes {
    /**
     * detail_head_tag_item is a different resource from DetailLayouts.detail_head_label_item.
     */
    public static final int B = R.layout.detail_head_tag_item;
    public static final int CARD_LAYOUT_COLUMN3 = R.layout.card_layout_column3;
    public static final int CARD_LAYOUT_DEFAULT = R.layout.card_layout_default;
    public static final int P = R.layout.game_detail_about_card;
    public static final int Q = R.layout.game_detail_about_item;
    /**
     * Points to app_recommend_fragment, so the constant's camel-case name does not match the
     * resource's name.
     */
    public static final int appRecommendFragment = R.layout.app_recommend_fragment;
    public static final int app_intro_translate_card = R.layout.app_intro_translate_card;
    public static final int appdetail_intro_card = R.layout.appdetail_intro_card;
    public static final int appintro_card_v2 = R.layout.appintro_card_v2;
    public static final int big_picture_gallery_activity = R.layout.big_picture_gallery_activity;
    public static final int detail_app_label_item = R.layout.detail_app_label_item;
    public static final int detail_click_card = R.layout.detail_click_card;
    public static final int detail_data_card = R.layout.detail_data_card;
    public static final int detail_desc_card = R.layout.detail_desc_card;
    public static final int detail_desc_sub_item_layout = R.layout.detail_desc_sub_item_layout;
    public static final int detail_editor_recommend_card = R.layout.detail_editor_recommend_card;
    public static final int detail_extend_card = R.layout.detail_extend_card;
    public static final int detail_extend_item = R.layout.detail_extend_item;
    public static final int detail_grade_card = R.layout.detail_grade_card;
    /**
     * This and DetailLayouts.detail_head_card point to the same layout resource, while
     * detail_head_card_v2 below is a separate layout.
     */
    public static final int detail_head_card = R.layout.detail_head_card;
    public static final int detail_head_card_v2 = R.layout.detail_head_card_v2;
    public static final int detail_permission_card = R.layout.detail_permission_card;
    public static final int detail_report_card = R.layout.detail_report_card;
    public static final int detail_safe_card = R.layout.detail_safe_card;
    public static final int detail_safe_label_item = R.layout.detail_safe_label_item;
    /**
     * Each _v2 layout is its own resource. For example, upgrade_card_v2_layout and
     * upgrade_card_layout are two layouts, so editing one leaves the other as it is.
     */
    public static final int detail_screen_card_v2 = R.layout.detail_screen_card_v2;
    /**
     * The same layout as DetailCardResources.layout.detail_service_card.
     */
    public static final int detail_service_card = R.layout.detail_service_card;
    public static final int detail_text_list_card = R.layout.detail_text_list_card;
    public static final int detail_update_card = R.layout.detail_update_card;
    public static final int devword_card = R.layout.devword_card;
    public static final int enter_layout = R.layout.enter_layout;
    public static final int game_detail_video_controller = R.layout.game_detail_video_controller;
    /**
     * label_item and label_item_last are separate from DetailLayouts.detail_head_label_item and
     * detail_head_label_last.
     */
    public static final int label_item = R.layout.label_item;
    public static final int label_item_last = R.layout.label_item_last;
    public static final int permission_activity = R.layout.permission_activity;
    public static final int permission_item = R.layout.permission_item;
    public static final int preview_activity = R.layout.preview_activity;
    public static final int upgrade_card_layout = R.layout.upgrade_card_layout;
    public static final int upgrade_card_v2_layout = R.layout.upgrade_card_v2_layout;
}
