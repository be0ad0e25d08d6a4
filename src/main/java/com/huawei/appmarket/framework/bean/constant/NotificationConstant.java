package com.huawei.appmarket.framework.bean.constant;

/**
 * 通知栏相关常量类
 */
public class NotificationConstant {

    /**
     * activity返回MarketActivity标识
     */
    public static final String ACTIVITY_BACK_TO_MARKET_ACTIVITY_FLAG =
            "activity_back_to_market_activity_flag";

    /**
     * 从通知栏打开activity标识
     */
    public static final String ACTIVITY_OPEN_FROM_NOTIFICATION_FLAG =
            "activity_open_from_notification_flag";
}
