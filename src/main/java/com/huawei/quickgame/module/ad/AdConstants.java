package com.huawei.quickgame.module.ad;

/**
 * 广告相关的常量类
 */
public class AdConstants {
    /**
     * 倒计时关闭悬浮窗
     */
    public static final int COUNTDOWN_LIVE_WINDOW_FINISH = 0;

    /**
     * 倒计时展示中
     */
    public static final int COUNTDOWN_LIVE_WINDOW_SHOW_ING = 1;

    /**
     * 查询广告免费权益最大重试次数
     */
    public static final int RETRY_MAX_TIMES = 60;

    /**
     * 查询广告免费权益状态请求再次发起的等待时间
     */
    public static final int WAIT_INTERVAL_TIME = 3;
}
