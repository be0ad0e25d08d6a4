/*
 * Named constants for the welfare code: package names, URI templates, a timeout, small limits,
 * error codes and messages, and the tab, frequency and reminder identifiers. WelfareConfigManager
 * compares these identifiers against values parsed from its configuration, so each must match the
 * config text exactly.
 */
package com.huawei.quickgame.welfare;

public class WelfareConstants {

    public static final String HOST_PACKAGE = "com.tortetia.litegames";

    public static final String DAILY_GIFTS = "dailyGifts";

    public static final String MY_COUPONS = "myCoupons";

    public static final String LITEGAMES_APP_ID = "150501300";

    // 跳转应用市场
    public static final String APP_MARKET_URI =
        "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"app|YOUR_APP_ID\"}]}";

    // 时间超时阈值, 5秒
    public static final long TIMEOUT_MS = 5000L;

    public static final String HMS_SERVICE_PACKAGE = "com.huawei.hmsapp.litegames.hmservice";

    public static final String OPEN_HTML_URI = "petallitegames://com.tortetia.litegames?"
        + "method=openHtml&backMode=1&url="
        + "https://benefits.example/userAward/benefitsCenter"
        + "?showBack=false&hwFullScreen=2&enableScrollEdgeEffect=false";

    public static final int COUNT_ONE = 1;

    public static final int COUNT_TWO = 2;

    public static final String ZERO_STRING = "0";

    public static final String GAME_ASSISTANT_PACKAGE = "com.huawei.gameassistant";

    public static final String CARD_LIST_ABILITY_NAME =
        "com.huawei.litegames.widget.ability.CardListAbility";

    /**
     * Named integer limits, from largest to smallest.
     */
    public interface Limits {
        int LARGE_LIMIT = 90;

        int MEDIUM_LIMIT = 20;

        int SMALL_LIMIT = 10;
    }

    public interface ExtraCodes {
        int CODE_EXTRA = 10169;
    }

    /**
     * Error codes referred to by name; they do not share a single numeric range or width.
     */
    public interface ErrorCodes {
        int CODE_LOAD_FAILED = 10033;

        int CODE_CANCELLED = 10323;

        int CODE_NO_DATA = 10316;

        int CODE_NOT_ALLOWED = 103014;

        int CODE_INVALID_PARAM = 10999;

        int CODE_PARSE_FAILED = 10032;

        int CODE_SWITCH_OFF = 103013;
    }

    public interface ErrorMessages {
        String EMPTY_DATA_MESSAGE = "emptyData";

        String NETWORK_UNAVAILABLE_MESSAGE = "networkUnavailable";

        String TAB_MESSAGE = "tab";
    }

    /**
     * Upper-case tab type identifiers, a separate set from the camel-case TabNames values that the
     * visibility checks use.
     */
    public interface TabTypes {
        /**
         * 设备资产tab
         */
        String TAB_DEVICE = "DEVICE";

        /**
         * 游戏资产tab
         */
        String TAB_GAME = "GAME";

        /**
         * 礼包tab
         */
        String TAB_GIFT = "GIFT";

        /**
         * 卡券tab
         */
        String TAB_COUPON = "COUPON";

        /**
         * 代金券任务页
         */
        String TAB_VOUCHER = "VOUCHER";
    }

    /**
     * Matched by exact, case-sensitive equality against each TabConfig's tabName. These five are
     * the keys of WelfareConfigManager's tab tie-break map, and any other name still shows but
     * sorts last among equal orders.
     */
    public interface TabNames {
        /** 限时活动 */
        String TAB_NAME_LIMITED_ACTIVITY = "limitedActivity";
        /** 每日赠送礼包 */
        String TAB_NAME_DAILY_GIFT = "dailyGift";
        /** 代金券任务 */
        String TAB_NAME_VOUCHER_TASK = "voucherTask";
        /** 道具商城 */
        String TAB_NAME_PROP_MALL = "propMall";
        /** 卡券tab */
        String TAB_NAME_COUPON = "coupon";
    }

    /**
     * Compared with equals against a reminder's frequencyControlType; any other value, or null,
     * makes WelfareConfigManager drop that reminder.
     */
    public interface FrequencyControlTypes {
        /** 每月几日提醒 */
        String FREQUENCY_EFFECTIVE_DATES = "EFFECTIVE_DATA_EVERY_MONTH";

        /** 若干天内最多展示若干次 */
        String FREQUENCY_DAYS_BETWEEN = "DAYS_BETWEEN_EACH_DISPLAY";
    }

    /**
     * The first five keys have display priorities in WelfareConfigManager and may pass the
     * reminder walk. couponReceived has no priority, so the walk drops it, and
     * WelfareConfigManager instead reads it as the switch for receivedCouponShown.
     */
    public interface ReminderKeys {
        /** 游戏赠送礼包提醒 */
        String GAME_GIFT_REMINDER = "gameGiftReminder";

        /** 代金券任务提醒 */
        String VOUCHERS_TASK_REMINDER = "vouchersTaskReminder";

        /** VIP自动领取优惠券提醒 */
        String COUPON_CLAIM_REMINDER = "couponClaimReminder";

        /** 临期卡券 */
        String COUPON_EXPIRED_REMINDER = "couponExpiredReminder";

        /** 资产统计信息 */
        String COUPON_ASSET_REMINDER = "couponAssetReminder";

        /** 已领取优惠券 */
        String COUPON_RECEIVED = "couponReceived";

    }

    /** 卡券类型 */
    public interface CouponKeys {

        /** 已领取的 */
        String RECEIVED_COUPON_KEY = "receivedCoupon";

        /** 快要过期的 */
        String EXPIRE_COUPON_KEY = "nearExpireCoupon";

        /** vip自动领券 */
        String CLAIM_COUPON_KEY = "claimCoupon";

        /** 资产统计提醒 */
        String ASSET_REMINDER_KEY = "assetReminder";

    }
}
