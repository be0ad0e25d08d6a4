package com.huawei.appmarket.service.crashreport.bean;

/**
 * crash日志上报相关的常量类
 *
 */
public interface CrashConstants {

    /**
     * 是否记录crash日志
     */
    boolean IS_CRASH_LOG = true;

    /**
     * 是否记录crash日志到服务器
     */
    boolean IS_REPORT_CRASH_LOG_TO_SERVER = true;
}
