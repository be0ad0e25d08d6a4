/*
 * Names and defaults shared across the update manager: string keys, broadcast action strings, card
 * type names and a few numeric defaults. All are implicitly public static final interface fields.
 * Constant values are inlined into the classes that use them, so changing one here needs those
 * users recompiled too. Key values are separate from constant names and sometimes differ from
 * them, as lastCheckDate under CLIENT_OTA_CHECK_DATE, so storage depends on the string value, not
 * the field name.
 */
package com.huawei.appgallery.updatemanager.impl.constant;

public interface Constants {

    String LAST_KEY_UPDATE_TIME = "lastTime_keyUpdate";

    String LAST_RECEIVED_UPDATE_TIME_TIMEMILLIS = "last_received_update_time_timemillis";

    String MAX_UPDATE_NOTIFY_SIZE = "max_update_notify_size";

    String MIN_UPDATE_NOTIFY_INTERVAL_TIME = "min_update_notify_interval_time";

    String SHOW_UPDATE_TIMES = "show_update_times";

    String REPEATING_TASK_CYCLE_TIME = "repeating_task_cycle_time";

    String UPDATE_CHECK_MULT_TIMES = "update_check_mult_times";

    String UPDATE_NOTIFY_APP_SIZE = "update_notify_app_size";

    String AUTO_INSTALL_USE_MOBILE_NETWORK = "auto_install_use_mobile_network";

    String IS_NEED_AUTO_INSTALL = "is_need_auto_install";

    String SHOW_UPDATE_NOTIFY_TIME = "last_show_update_notify_time";

    String SHOW_KEY_UPDATE_NOTIFY_TIME = "last_show_key_update_notify_time";

    String LAST_CLICK_NOT_AUTO_UPDATE_TIME = "last_click_not_auto_update_time";

    /**
     * Distinct from the lastTime_keyUpdate value of LAST_KEY_UPDATE_TIME, so the two entries never
     * overwrite each other.
     */
    String UPDATE_CYCLE_LASTTIME = "lastTime";

    String DONOT_DISTURB_FLAG = "donot_disturb_flag";

    String CLIENT_OTA_CHECK_DATE = "lastCheckDate";

    String KEY_APP_NOTIFICATION_PACKAGENAME = "keyappnotificationpackagename";

    String PRE_DOWNLOAD_LAST_SHOW_TIME = "pre_download_last_show_time";

    String PRE_DOWNLOAD_SHOWED_TIMES = "pre_download_showed_times";

    String PRE_DOWNLOAD_MAX_DIALOG_TIMES = "pre_download_max_dialog_times";

    String PRE_DOWNLOAD_DIALOG_GUIDE_INTERVAL = "pre_download_dialog_guide_interval";

    String KEY_BANNER_GUIDE_INTERVAL = "bannerGuideInterval";

    String KEY_IS_INIT_LASTEST_INSTALLER = "key_is_init_lastest_installer";

    int UPDATE_NOTIFY_START_UPDATE_ALL = 2016062802;

    /**
     * These defaults carry no unit here, so readers of the matching values decide how to interpret
     * them.
     */
    long DEFAULT_LAST_SHOW_TIME = 0L;

    int DEFAULT_SHOWED_TIMES = 0;

    int DEFAULT_MAX_DIALOG_TIMES = 0;

    int DEFAULT_DIALOG_GUIDE_INTERVAL = 7;

    int DEFAULT_BANNER_GUIDE_INTERVAL = 3;

    /**
     * Action strings are matched as whole strings, so a sender and a receiver must use the same
     * constant for a broadcast to be delivered.
     */
    interface BroadcastConstants {

        String NOTIFY_LISTVIEW_REFRESH_BROADCAST = "notify.listview.refresh_broadcast";

        String NOTIFY_REFRESH_NO_DATA_VIEW_BROADCAST = "notify.listview.refresh_no_data_view";

        String IGNORE_UPDATE_ISSHOW_BROADCAST = "updatemanager.ignore.update.isshow.action";

        String NOT_RECOMMEND_UPDATE_ISSHOW_BROADCAST =
                "updatemanager.notrecommend.update.isshow.action";

        String TOGGLE_EXPAND_STATUS_ACTION = "updatemanager.refresh.update.expand.action";

        String REFRESH_UPDATE_FRAGMENT_BROADCAST = "refresh.update.fragment.broadcast";
    }

    /**
     * Only these two values are defined for the mobile-network flag: 1 allows mobile data and 0
     * does not.
     */
    int VALUE_USE_MOBILE_NETWORK = 1;

    int VALUE_DO_NOT_USE_MOBILE_NETWORK = 0;

    /**
     * Key names for a card's package name and expanded state, both using the card_ prefix.
     */
    interface KeyConstant {

        String CARD_BEAN_PKG = "card_packageName";

        String CARD_BEAN_ISEXPAND = "card_isExpand";
    }

    /**
     * Card type names are all distinct, so each one selects exactly one card type.
     */
    interface CardDefine {

        String NO_DATA_CARD = "updatenodatacard";

        String UPDATE_MANAGE_CARD = "updatecard";

        String UPDATE_MANAGE_V1_CARD = "updatecardv1";

        String PRE_DLD_SWITCH_STATE_CARD = "predownloadswitchstatecard";

        String UPDATE_RECORD_CARD = "updaterecordcard";

        String UPDATE_RECORD_TITLE_CARD = "updaterecordtitlecard";

        String IGNORE_UPDATE_RECORD_CARD = "ignoreupdaterecordcard";

        String IGNORE_UPDATE_RECORD_TITLE_CARD = "ignoreupdaterecordtitlecard";

        String NOT_RECOMMEND_UPDATE_RECORD_CARD = "notrecommendupdaterecordcard";

        String NOT_RECOMMEND_UPDATE_RECORD_TITLE_CARD = "notrecommendupdaterecordtitlecard";

        String ALL_CANCEL_INGORE_BUTTON_CARD = "allcancelignorebuttoncard";
    }
}
