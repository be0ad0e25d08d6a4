/*
 * String constants for the personal page, mostly of the form "kind|name" where the part before the
 * bar is a kind such as activityUri, wap, other, reddot or number. The two fragment tags are what
 * ModuleInit registers page fragments under. ItemDetailId values identify individual items and can
 * be passed as the detail ID to PersonalViewModel.refreshItem(String, Boolean), which keys its
 * LiveData on Utils.getShortID of the resulting bean. Duplicated values would make two items share
 * state.
 */
package com.huawei.appgallery.usercenter.personal.api;

public interface PersonalConstant {
    /**
     * Registered in ModuleInit.init through ProtocolRegistry.registerFragment; changing a value
     * changes how every caller must refer to the page.
     */
    String PERSONAL_FRAGMENT_TAG = "marketpersonal.fragment";
    String DYNAMIC_LIST_FRAGMENT_TAG = "dynamic_list.fragment";

    /**
     * Prefixes end with the bar, so appending a name yields a full key: "reddot|" plus
     * "mytab_show" gives "reddot|mytab_show".
     */
    String SCHEME_REDDOT = "reddot|";
    String SCHEME_NUMBER = "number|";
    String UPDATE_PERSONAL_INFO = "other|update_personal_info";

    /**
     * Equal to SCHEME_REDDOT followed by mytab_show or mytab_hide.
     */
    String MY_TAB_RED_DOT_SHOW = "reddot|mytab_show";
    String MY_TAB_RED_DOT_HIDE = "reddot|mytab_hide";

    /**
     * Each value names one item as "kind|name"; the prefix matches the kinds listed for the
     * surrounding constants, for example wap|feed_back or activityUri|setting.
     */
    interface ItemDetailId {
        String PERSONAL_TAB = "personal|tab";
        String PERSONAL_INFO_HEAD = "activityUri|info_head";
        String PERSONAL_INFO_SEARCH = "activityUri|info_search";
        String PERSONAL_INFO_HCOIN = "activityUri|info_hua_coin";
        String PERSONAL_INFO_TICKET = "wap|info_ticket";
        String PERSONAL_ORDER = "activityUri|order";
        String PERSONAL_PURCHASE = "activityUri|purchase";
        String PERSONAL_PRIZE = "activityUri|prize";
        String PERSONAL_WISH = "activityUri|wish";
        String PERSONAL_RECENT_PLAY = "activityUri|recent_play";
        String PERSONAL_MY_ASSET = "activityUri|my_asset";
        String PERSONAL_VISIT_RECORD = "activityUri|visit_record";
        String PERSONAL_HOMEPAGE = "activityUri|my_home_page";
        String PERSONAL_HOMEPAGE_FANS = "activityUri|my_home_page_fan";
        String PERSONAL_HOMEPAGE_FOLLOW = "activityUri|my_home_page_follow";
        String PERSONAL_GAME = "activityUri|game";
        String PERSONAL_APPMGR_FASTAPP = "activityUri|appmgr_fastapp";
        String PERSONAL_APPMGR_PACKAGE = "activityUri|appmgr_package";
        String PERSONAL_APPMGR_SPACE = "activityUri|appmgr_space";
        String PERSONAL_APPMGR_INSTALL = "activityUri|appmgr_install";
        String PERSONAL_MSG_BELL = "activityUri|msg_bell";
        String PERSONAL_EXT_DLD_MGR = "activityUri|ext_dld_mgr";
        String PERSONAL_UPDATE_MGR = "activityUri|update_mgr";
        String PERSONAL_CHECK_UPDATE = "other|check_update";
        String PERSONAL_FEEDBACK = "wap|feed_back";
        String PERSONAL_GAME_HELP = "wap|game_help";
        String PERSONAL_APPGALLERY_HELP = "wap|appgallery_help";
        String PERSONAL_ABOUT = "activityUri|about";
        String PERSONAL_SETTING = "activityUri|setting";


        /**
         * Forum level and task center items use different kinds, wap and activityUri, despite
         * sitting together.
         */
        String PERSONAL_FORUM_LEVEL = "wap|forum_level";
        String PERSONAL_TASK_CENTER = "activityUri|task_center";

        //second list card
        String PERSONAL_APPGALLERY_MSG_IMG = "activityUri|appgallery_msg_img";
        String PERSONAL_PRIVILEGE_IMG = "wap|privilege_img";
        String PERSONAL_MYPRIZE = "wap|my_award";
        String PERSONAL_AWARD_IMG = "activityUri|award_img";

        String PERSONAL_GIFT_IMG = "activityUri|gift_img";
        String PERSONAL_COMMENT_IMG = "activityUri|comment_img";
        String PERSONAL_COMMUNITY_NOTIFY = "activityUri|community_notify";
        String PERSONAL_COMMENT_NOTIFY = "activityUri|comment_notify";

        //overSea
        String PERSONAL_PRIZE_OVS = "activityUri|prize_oversea";
        String PERSONAL_GIFT_OVS = "activityUri|gift_oversea";
        String PERSONAL_COMMENT_OVS = "activityUri|comment_oversea";
        String PERSONAL_PRIZE_OTHER = "activityUri|prize_other";
        String PERSONAL_PUSH_NOTICE_OVS = "activityUri|other_push_notice_oversea";
    }

    /**
     * Header events use the "other|" kind, as do UPDATE_PERSONAL_INFO and PERSONAL_CHECK_UPDATE.
     */
    interface HeaderViewEvent {
        String HEADER_EXPAND = "other|header_expand";
        String HEADER_COLLAPSE = "other|header_collapse";
    }
}
