/*
 * Collects resource identifiers as constants in one class. Most refer to string resources, but
 * MY_AWARD, couponRuleTitle and share_title come from R.id. Those three are view ids, so they
 * belong in view lookups such as findViewById, not in string lookups.
 */
package com.tortetia.litegames;

public final class TextResIds {
    /**
     * Unlike the other constants, this value is a literal and is not taken from R.
     */
    public static final int TEXT_RES_ID = 0x7f070654;

    public static final int MY_AWARD = R.id.my_award;
    public static final int MY_AWARD_EVENT_NAME = R.string.my_award_event_name;
    public static final int appName = R.string.app_name;
    public static final int blockedMessage = R.string.blocked_message;
    public static final int blockedTitle = R.string.blocked_title;
    public static final int couponRuleEvent = R.string.coupon_rule_event;
    public static final int couponRuleTitle = R.id.coupon_rule_title;
    public static final int forum_largetfile_tip_compress = R.string.forum_largetfile_tip_compress;
    public static final int imageTooLong = R.string.image_too_long;
    public static final int loadErrorText = R.string.load_error_text;
    public static final int loadFailed = R.string.load_failed;
    public static final int networkErrorText = R.string.network_error_text;
    public static final int noNetwork = R.string.no_network;
    public static final int picture_processing_abnormal = R.string.picture_processing_abnormal;
    public static final int serverErrorText = R.string.server_error_text;
    public static final int share_event = R.string.share_event;
    public static final int share_title = R.id.share_title;
}
