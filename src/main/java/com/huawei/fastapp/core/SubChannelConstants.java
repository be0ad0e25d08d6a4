/*
 * Defines String and int constants for sub channel codes and entry names, with no logic of its
 * own. Some codes are Strings and some are ints, several int constants share one value, and a few
 * Strings end with an underscore so that a suffix can be appended to them. The values only matter
 * where other code compares or concatenates them.
 */
package com.huawei.fastapp.core;

/**
 * Sub Channel Constants
 *
 *
 */
public class SubChannelConstants {
    /**
     * Both prefixes end with an underscore, so appending a suffix such as abc to this one gives
     * 202000_abc.
     */
    public static final String SUB_CHANNEL_PREFIX_202000 = "202000_";
    public static final String SUB_CHANNEL_PREFIX_201000 = "201000_";
    /**
     * Unlike the int codes below, this code and SUB_CHANNEL_301001 are Strings, so they are
     * compared with equals, not with ==.
     */
    public static final String SUB_CHANNEL_203000 = "203000";

    public static final int SUB_CHANNEL_101001 = 101001;
    /**
     * Holds the same value as SUB_CHANNEL_101001, so an int comparison cannot tell the two apart.
     */
    public static final int SUB_CHANNEL_101001_2 = 101001;
    /**
     * All fifteen numbered 102000 variants hold 102000; a switch cannot list two of them as
     * separate cases, because duplicate case labels do not compile.
     */
    public static final int SUB_CHANNEL_102000_1 = 102000;
    public static final int SUB_CHANNEL_102000_2 = 102000;
    public static final int SUB_CHANNEL_102000_3 = 102000;
    public static final int SUB_CHANNEL_102000_4 = 102000;
    public static final int SUB_CHANNEL_102000_5 = 102000;
    public static final int SUB_CHANNEL_102000_6 = 102000;
    public static final int SUB_CHANNEL_102000_7 = 102000;
    public static final int SUB_CHANNEL_102000_8 = 102000;
    public static final int SUB_CHANNEL_102000_9 = 102000;
    public static final int SUB_CHANNEL_102000_10 = 102000;
    public static final int SUB_CHANNEL_102000_11 = 102000;
    public static final int SUB_CHANNEL_102000_12 = 102000;
    public static final int SUB_CHANNEL_102000_13 = 102000;
    public static final int SUB_CHANNEL_102000_14 = 102000;
    public static final int SUB_CHANNEL_102000_15 = 102000;
    /**
     * The three 101002 variants share one value, as do the five 103000 variants.
     */
    public static final int SUB_CHANNEL_101002_1 = 101002;
    public static final int SUB_CHANNEL_101002_2 = 101002;
    public static final int SUB_CHANNEL_101002_3 = 101002;
    public static final int SUB_CHANNEL_103000_1 = 103000;
    public static final int SUB_CHANNEL_103000_2 = 103000;
    public static final int SUB_CHANNEL_103000_3 = 103000;
    public static final int SUB_CHANNEL_103000_4 = 103000;
    public static final int SUB_CHANNEL_103000_5 = 103000;
    /**
     * Likewise the two 100002, the two 100001 and the two 102001 variants each share one value.
     */
    public static final int SUB_CHANNEL_100002_1 = 100002;
    public static final int SUB_CHANNEL_100002_2 = 100002;
    public static final int SUB_CHANNEL_100003 = 100003;
    public static final int SUB_CHANNEL_100001_1 = 100001;
    public static final int SUB_CHANNEL_100001_2 = 100001;
    public static final int SUB_CHANNEL_102001_1 = 102001;
    public static final int SUB_CHANNEL_102001_2 = 102001;

    /**
     * These are exact String names, and equals is case-sensitive, so shortCutApk and shortcut are
     * different values.
     */
    public static final String SHORTCUT = "shortcut";
    public static final String SEARCH = "search";
    public static final String MY_APPS = "myapps";
    public static final String CARD_APPS = "cardapps";
    public static final String SEARCH_CARD_APPS = "searchCardapps";
    public static final String DISCOVERY_CARD_APPS = "discoveryCardapps";
    public static final String HISTORY = "history";
    public static final String HOME_HISTORY = "homeHistory";
    public static final String HOME_MY_APPS = "homeMyapps";
    public static final String HISTORY_RECOMMEND = "historyRecommend";
    public static final String HISTORY_LIST_WIDGET = "historyListWidget";
    public static final String CUSTOM_WIDGET = "customWidget";
    public static final String FASTAPP_LIST = "fastappList";
    public static final String CUSTOM_WIDGET_MANAGER_PAGE = "customWidgetManagerPage";
    public static final String SHORTCUT_APK = "shortCutApk";
    /**
     * Ends with an underscore, as does UNIFIED_MENU_HOTSERVICE_DETAIL_PAGE, so both read as
     * prefixes to be completed; the other unified menu names are whole values.
     */
    public static final String UNIFIED_MENU_COMMONLY_USED = "unifiedmenu_commonlyused_";
    public static final String UNIFIED_MENU_RECENTS_PANNEL  = "unifiedmenu_recents_pannel";
    public static final String UNIFIED_MENU_HOTSERVICE_DETAIL_PAGE = "unifiedmenu_hotservice_detailpage_";
    public static final String UNIFIED_MENU_RECENTS_DETAIL = "unifiedmenu_recents_detail";
    public static final String UNIFIED_MENU_OPERATION_ENTRY = "unifiedmenu_operation_entry";

    public static final String MSG_BOX_NORMAL_MSG = "msgBoxNormalMsg";
    public static final String MSG_BOX_SUBSCRIBE_MSG = "msgBoxSubscribeMsg";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String AG_PUSH_NOTIFICATION = "agPushNotification";
    public static final String PUSH_NOTIFICATION_APK = "pushNotificationapk";
    public static final String HISTORY_LIST = "historyList";
    public static final String QUICK_SEARCH = "quickSearch";
    public static final String SEARCH_RECOMMEND = "searchRecommend";
    public static final String SEARCH_RECOMMEND_LIST = "searchRecommendList";
    public static final String DETAIL_PAGE = "detailPage";
    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_APK = "notificationApk";
    public static final String SUB_CHANNEL_301001 = "301001";
}
