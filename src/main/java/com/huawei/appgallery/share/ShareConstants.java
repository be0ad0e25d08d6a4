/*
 * Gives the share feature's string resources int names; each constant holds the id R generates for
 * one string, so reading it needs a Resources or Context, and the text returned depends on the
 * configuration it is resolved with. Java names and resource names do not always match, and
 * similar names can point to different strings.
 */
package com.huawei.appgallery.share;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ShareConstants {
    /**
     * Reads a different resource from appDetailShareText, so the two are not interchangeable.
     */
    public static final int APP_DETAIL_SHARE_TEXT = R.string.qq_app_detail_share_text;
    public static final int app_not_installed = R.string.app_not_installed;
    public static final int appdetail_share_content = R.string.appdetail_share_content;
    /**
     * Not the same string as appdetail_share_content: that one reads appdetail_share_content, this
     * one app_detail_share_content.
     */
    public static final int appDetailShareContent = R.string.app_detail_share_content;
    public static final int appDetailSharePrefix = R.string.app_detail_share_prefix;
    public static final int appDetailShareText = R.string.app_detail_share_text;
    public static final int appName = R.string.app_name;
    public static final int bi_key_share = R.string.bi_key_share;
    /**
     * The label comes from menu_report_title, not from a resource named after complaints.
     */
    public static final int complainLabel = R.string.menu_report_title;
    public static final int defaultAppKey = R.string.default_app_key;
    public static final int hwIdShareTitle = R.string.hw_id_share_title;
    public static final int loadingTip = R.string.loading_tip;
    public static final int moreLabel = R.string.more_label;
    /**
     * Event ids and keys such as this one, SHARE_EVENT_ID, SHARE_EVENT_KEY and shareClickEvent are
     * strings too, so they can be read only through a Resources.
     */
    public static final int moreShareEventId = R.string.more_share_event_id;
    /**
     * no_available_network, no_available_network_prompt, NO_NETWORK_TOAST and noNetworkTip are
     * four separate resources, each with its own text.
     */
    public static final int no_available_network = R.string.no_available_network;
    public static final int no_available_network_prompt = R.string.no_available_network_prompt;
    public static final int NO_NETWORK_TOAST = R.string.no_network_toast;
    public static final int noNetworkTip = R.string.no_network_tip;
    public static final int promptTitle = R.string.prompt_title;
    public static final int QQ_APP_KEY = R.string.qq_app_key;
    public static final int QQ_FRIENDS_TITLE = R.string.qq_friends_title;
    /**
     * A minimum version kept as a string resource comes back as text, so it must be parsed before
     * being compared as a number; the same holds for TARGET_APP_VERSION_CODE.
     */
    public static final int QQ_MIN_VERSION = R.string.qq_min_version;
    public static final int QQ_NOT_INSTALLED_TOAST = R.string.qq_not_installed_toast;
    public static final int QQ_VERSION_TOO_LOW_TOAST = R.string.qq_version_too_low_toast;
    public static final int QZONE_TITLE = R.string.qzone_title;
    public static final int requestErrorTip = R.string.request_error_tip;
    public static final int requestFailedTip = R.string.request_failed_tip;
    public static final int SHARE_EVENT_ID = R.string.share_event_id;
    public static final int SHARE_EVENT_KEY = R.string.share_event_key;
    public static final int share_failed = R.string.share_failed;
    public static final int share_file_not_exist = R.string.share_file_not_exist;
    public static final int SHARE_FROM_NAME = R.string.share_from_name;
    public static final int share_loading = R.string.share_loading;
    public static final int share_success = R.string.share_success;
    public static final int shareChooserTitle = R.string.share_chooser_title;
    public static final int shareClickEvent = R.string.share_click_event;
    public static final int shareFailedTip = R.string.share_failed_tip;
    public static final int TARGET_APP_MARKET_ID = R.string.target_app_market_id;
    public static final int TARGET_APP_VERSION_CODE = R.string.target_app_version_code;
    public static final int weixin_app_key_name = R.string.weixin_app_key_name;
    public static final int weixin_friends_title = R.string.weixin_friends_title;
    public static final int weixin_not_installed_prompt = R.string.weixin_not_installed_prompt;
    public static final int weixinZoneTitle = R.string.weixin_zone_title;
    public static final int WX_APP_ID_KEY = R.string.wx_app_id_key;
}
