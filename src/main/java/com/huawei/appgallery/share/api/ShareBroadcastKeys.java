package com.huawei.appgallery.share.api;

/**
 * 分享结果的广播中需要使用的常量定义
 */
public class ShareBroadcastKeys {

    /**
     * 分享结果广播的action
     */
    public static final String RESULT_BROADCAST_ACTION = "share_result_broadcast";

    /**
     * 分享广播结果的键值
     */
    public static final String STATUS_KEY = "share_status_key";

    /**
     * 分享成功，取值
     */
    public static final int STATUS_SUCCESS = 0;

    /**
     * 分享失败，取值
     */
    public static final int STATUS_FAILED = 1;

}
