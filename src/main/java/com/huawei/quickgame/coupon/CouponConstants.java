package com.huawei.quickgame.coupon;

/**
 * Shared constants for the coupon feature; numeric values are kept as strings.
 */
public class CouponConstants {
    // Package name
    public static final String PACKAGE_NAME = "com.tortetia.litegames";

    public static final String SERVICE_ACTION = "com.huawei.hmsapp.litegames.hmservice";

    public static final String CARD_LIST_ABILITY = "com.huawei.litegames.widget.ability.CardListAbility";

    public static final String COUPON_SERVICE_ID = "150102300";

    // HUAWEI game assistant's package name
    public static final String GAME_ASSISTANT_PACKAGE = "com.huawei.gameassistant";

    // The uri link of app detail
    public static final String APP_DETAIL_URI = 
        "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":" 
        + "[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"app|C103621969\"}]}";

    // The coupon list type: "dailyGifts"
    public static final String DAILY_GIFTS = "dailyGifts";

    // The coupon list type: "myCoupons"
    public static final String MY_COUPONS = "myCoupons";

    public static final String TYPE_KEY = "type";

    // Milliseconds
    public static final long DELAY_MS = 5000;

    // General-purpose of -1
    public static final String UNSET_VALUE = "-1";

    // General-purpose of 0
    public static final String ZERO_VALUE = "0";

    public static final String TIMEOUT_VALUE = "60";

    /**
     * ONE and ONE_CODE hold the same value "1", so a comparison cannot tell them apart.
     */
    public interface CouponState {
        String ZERO = "0";
        String ONE = "1";
        String ONE_CODE = "1";
        String TWO = "2";
    }

    /**
     * Event identifiers passed to CouponTracker.track; the entrance click sends "0" or "1" as its
     * value.
     */
    public interface EventIds {
        String ENTRANCE_SHOW_EVENT_ID = "1680200101";
        String ENTRANCE_CLICK_EVENT_ID = "1680200201";  // The coupon entrance has been clicked.
        String SHRINK_EVENT_ID = "1680300201";
        String ENTRANCE_HIDE_EVENT_ID = "1680300301";
        String ENTRANCE_MENU_EVENT_ID = "1680300101";
    }
}
