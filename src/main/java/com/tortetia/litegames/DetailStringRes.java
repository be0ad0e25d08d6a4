/*
 * String resource ids. This class declares a field named R, so inside it the simple name R would
 * mean that int field and not the resource class, which is why every initializer names
 * com.tortetia.litegames.R in full.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailStringRes {
    /**
     * COMMENT_APP_NOT_INSTALLED, COMMENT_CHILD_BLOCKED, NO_NETWORK and SHARE_CONTENT_FORMAT are
     * upper-case names for lower-case resources such as comment_app_not_installed.
     */
    public static final int COMMENT_APP_NOT_INSTALLED = com.tortetia.litegames.R.string.comment_app_not_installed;
    public static final int COMMENT_CHILD_BLOCKED = com.tortetia.litegames.R.string.comment_child_blocked;
    /**
     * The one-letter constants D, L, N, Q, R, u and v all point to detail_about_ strings, and o
     * and p point to detail_app_type_ strings.
     */
    public static final int D = com.tortetia.litegames.R.string.detail_about_provider;
    public static final int L = com.tortetia.litegames.R.string.detail_about_age_rating;
    public static final int N = com.tortetia.litegames.R.string.detail_about_version;
    /**
     * NO_NETWORK and no_network_toast below are two different strings.
     */
    public static final int NO_NETWORK = com.tortetia.litegames.R.string.no_network;
    public static final int Q = com.tortetia.litegames.R.string.detail_about_min_age;
    /**
     * While this field exists, any new constant here must name com.tortetia.litegames.R in full.
     * Written as R.string it would apply .string to this int field and would not compile.
     */
    public static final int R = com.tortetia.litegames.R.string.detail_about_developer;
    public static final int SHARE_CONTENT_FORMAT = com.tortetia.litegames.R.string.share_content_format;
    public static final int app_intro_title = com.tortetia.litegames.R.string.app_intro_title;
    /**
     * app_type_app and app_type_game are separate strings from o and p, which point to
     * detail_app_type_app and detail_app_type_game, and from DetailStrings.label_app_type_one and
     * label_app_type_other.
     */
    public static final int app_type_app = com.tortetia.litegames.R.string.app_type_app;
    public static final int app_type_game = com.tortetia.litegames.R.string.app_type_game;
    public static final int appdetail_intro_default_title = com.tortetia.litegames.R.string.appdetail_intro_default_title;
    public static final int arrow_down_description = com.tortetia.litegames.R.string.arrow_down_description;
    public static final int arrow_up_description = com.tortetia.litegames.R.string.arrow_up_description;
    public static final int close_auto_translate_dialog_confirm = com.tortetia.litegames.R.string.close_auto_translate_dialog_confirm;
    public static final int close_auto_translate_dialog_message = com.tortetia.litegames.R.string.close_auto_translate_dialog_message;
    /**
     * The _event constants, such as comment_tab_event, content_tab_event and detail_click_event,
     * are ordinary string resources, so their text comes from the resource files rather than from
     * code.
     */
    public static final int comment_tab_event = com.tortetia.litegames.R.string.comment_tab_event;
    public static final int content_tab_event = com.tortetia.litegames.R.string.content_tab_event;
    public static final int count_empty = com.tortetia.litegames.R.string.count_empty;
    public static final int count_over_max = com.tortetia.litegames.R.string.count_over_max;
    public static final int ctype_three_downloads_label = com.tortetia.litegames.R.string.ctype_three_downloads_label;
    public static final int detail_app_intro = com.tortetia.litegames.R.string.detail_app_intro;
    public static final int detail_click_event = com.tortetia.litegames.R.string.detail_click_event;
    public static final int detail_prize_desc = com.tortetia.litegames.R.string.detail_prize_desc;
    /**
     * Declared under R.string, so this names a string resource and not an id resource.
     */
    public static final int detail_report_event_id = com.tortetia.litegames.R.string.detail_report_event_id;
    public static final int detail_update_version_label = com.tortetia.litegames.R.string.detail_update_version_label;
    public static final int dialog_cancel = com.tortetia.litegames.R.string.dialog_cancel;
    public static final int downloads_label = com.tortetia.litegames.R.string.downloads_label;
    public static final int intro_click_event = com.tortetia.litegames.R.string.intro_click_event;
    public static final int intro_tab_event = com.tortetia.litegames.R.string.intro_tab_event;
    public static final int item_click_event = com.tortetia.litegames.R.string.item_click_event;
    /**
     * min_age_format is separate from Q, which points to detail_about_min_age.
     */
    public static final int min_age_format = com.tortetia.litegames.R.string.min_age_format;
    public static final int no_network_toast = com.tortetia.litegames.R.string.no_network_toast;
    public static final int no_rating_text = com.tortetia.litegames.R.string.no_rating_text;
    public static final int o = com.tortetia.litegames.R.string.detail_app_type_app;
    public static final int open_auto_translate_dialog_confirm = com.tortetia.litegames.R.string.open_auto_translate_dialog_confirm;
    public static final int open_auto_translate_dialog_message = com.tortetia.litegames.R.string.open_auto_translate_dialog_message;
    public static final int order_share_content = com.tortetia.litegames.R.string.order_share_content;
    public static final int p = com.tortetia.litegames.R.string.detail_app_type_game;
    public static final int permission_title = com.tortetia.litegames.R.string.permission_title;
    public static final int prize_click_event = com.tortetia.litegames.R.string.prize_click_event;
    public static final int save_failed = com.tortetia.litegames.R.string.save_failed;
    public static final int save_success = com.tortetia.litegames.R.string.save_success;
    public static final int section_follow = com.tortetia.litegames.R.string.section_follow;
    public static final int section_followed = com.tortetia.litegames.R.string.section_followed;
    public static final int share_default_icon_name = com.tortetia.litegames.R.string.share_default_icon_name;
    public static final int u = com.tortetia.litegames.R.string.detail_about_size;
    public static final int update_intro_title = com.tortetia.litegames.R.string.update_intro_title;
    public static final int v = com.tortetia.litegames.R.string.detail_about_tariff;
}
