/*
 * String constants for startup BI timing reports: key prefixes for app run time, for first-tab
 * load time and for first-tab image load time, plus one code value.
 */
package com.huawei.appmarket.framework.bean.startup;

/**
 * 启动流程用的BI的常量接口
 */
public interface StartupBiContants {
    /**
     * App Gallery启动时的运行时间
     */
    public static final String RUN_UP_TIME_PREFIX = "time_0001_";


    public static final String RUN_UP_TIME_CODE = "026";

    /**
     * 日活首次启动时加载第一个tab页面的时间
     */
    public static final String FIRST_TAB_REQUEST_TIME_PREFIX = "time_0002_";

    /**
     * 日活首次启动时加载第一个TAB页面中图片的总时长
     */
    public static final String FIVE_IMAGE_LOADED_TIME_PREFIX = "time_0003_";

}
