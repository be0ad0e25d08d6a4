/*
 * Holds the string keys for the personal page as constants. Apart from the two fragment tags, each
 * key is a category word, a vertical bar, then a name. Code holding a key can split it at the
 * first bar to read the category and the name apart.
 */
package com.huawei.appgallery.usercenter.personal.api;

/**
 * Fields in an interface are implicitly public, static and final, so the modifiers written here
 * change nothing. Any class can read these values as PersonalConstants.NAME without implementing
 * the interface.
 */
public interface PersonalConstants {
    /**
     * The two fragment tags contain no bar, so they do not follow the category and name form of
     * the other keys.
     */
    public static final String DYNAMIC_LIST_FRAGMENT_TAG = "dynamic_list.fragment";
    /**
     * Ends with the bar and carries no name, so it is a category part only; it can be joined to a
     * name or tested with startsWith.
     */
    public static final String NUMBER_PREFIX = "number|";
    public static final String PERSONAL_FRAGMENT_TAG = "marketpersonal.fragment";
    /**
     * Both RED_DOT_HIDE and RED_DOT_SHOW begin with RED_DOT_PREFIX, so a startsWith test on the
     * prefix matches either of them.
     */
    public static final String RED_DOT_HIDE = "reddot|mytab_hide";
    public static final String RED_DOT_PREFIX = "reddot|";
    public static final String RED_DOT_SHOW = "reddot|mytab_show";
    public static final String UPDATE_PERSONAL_INFO = "other|update_personal_info";

    /**
     * A nested interface is implicitly public and static. These keys share the "other" category
     * with UPDATE_PERSONAL_INFO, so the category alone does not tell them apart.
     */
    public interface HeaderEventConstants {
        public static final String HEADER_COLLAPSE = "other|header_collapse";
        public static final String HEADER_EXPAND = "other|header_expand";
    }

    /**
     * The keys here use four categories: activityUri, wap, other and personal. In each one, the
     * part after the bar is the constant's name in lower case.
     */
    public interface ServiceUriConstants {
        public static final String ABOUT = "activityUri|about";
        public static final String APPGALLERY_HELP = "wap|appgallery_help";
        public static final String APPGALLERY_MSG_IMG = "activityUri|appgallery_msg_img";
        public static final String APPMGR_FASTAPP = "activityUri|appmgr_fastapp";
        public static final String APPMGR_INSTALL = "activityUri|appmgr_install";
        public static final String APPMGR_PACKAGE = "activityUri|appmgr_package";
        public static final String APPMGR_SPACE = "activityUri|appmgr_space";
        public static final String AWARD_IMG = "activityUri|award_img";
        /**
         * This is the only key in this group with the "other" category.
         */
        public static final String CHECK_UPDATE = "other|check_update";
        public static final String COMMENT_IMG = "activityUri|comment_img";
        public static final String COMMENT_NOTIFY = "activityUri|comment_notify";
        public static final String COMMENT_OVERSEA = "activityUri|comment_oversea";
        public static final String COMMUNITY_NOTIFY = "activityUri|community_notify";
        public static final String EXT_DLD_MGR = "activityUri|ext_dld_mgr";
        public static final String FEED_BACK = "wap|feed_back";
        public static final String FORUM_LEVEL = "wap|forum_level";
        public static final String GAME = "activityUri|game";
        public static final String GAME_HELP = "wap|game_help";
        public static final String GIFT_IMG = "activityUri|gift_img";
        public static final String GIFT_OVERSEA = "activityUri|gift_oversea";
        public static final String INFO_HEAD = "activityUri|info_head";
        public static final String INFO_HUA_COIN = "activityUri|info_hua_coin";
        public static final String INFO_SEARCH = "activityUri|info_search";
        public static final String INFO_TICKET = "wap|info_ticket";
        public static final String MSG_BELL = "activityUri|msg_bell";
        public static final String MY_ASSET = "activityUri|my_asset";
        public static final String MY_HOME_PAGE = "activityUri|my_home_page";
        public static final String MY_HOME_PAGE_FAN = "activityUri|my_home_page_fan";
        public static final String MY_HOME_PAGE_FOLLOW = "activityUri|my_home_page_follow";
        public static final String ORDER = "activityUri|order";
        public static final String OTHER_PUSH_NOTICE_OVERSEA = "activityUri|other_push_notice_oversea";
        public static final String PRIVILEGE_IMG = "wap|privilege_img";
        public static final String PRIZE = "activityUri|prize";
        public static final String PRIZE_OTHER = "activityUri|prize_other";
        public static final String PRIZE_OVERSEA = "activityUri|prize_oversea";
        public static final String PURCHASE = "activityUri|purchase";
        public static final String RECENT_PLAY = "activityUri|recent_play";
        public static final String SETTING = "activityUri|setting";
        /**
         * This is the only key with the "personal" category.
         */
        public static final String TAB = "personal|tab";
        public static final String TASK_CENTER = "activityUri|task_center";
        public static final String UPDATE_MGR = "activityUri|update_mgr";
        public static final String VISIT_RECORD = "activityUri|visit_record";
        public static final String WISH = "activityUri|wish";
    }
}
