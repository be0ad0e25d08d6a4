/*
 * Holds one quick app launch and exit report as eleven mutable fields. Callers fill it through the
 * setters and read it back through the getters. Nothing is checked, so each String stays null and
 * startTime stays 0 until it is set. toString writes every field on one line.
 */
package com.huawei.fastapp.commons.bi.bean;

import androidx.annotation.NonNull;

/**
 * 快应用启动统计对象bean
 *
 */

public class FinClipAppReportBean {
    private static final String TAG = "FinClipAppReportActionBean";

    /**
     * app的标识
     */
    private String appId;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 启动时间
     */
    private long startTime;

    /**
     * 打开时的启动来源
     */
    private String startSrcForOpen;

    /**
     * 退出时的启动来源
     */
    private String startSrcForExit;

    /**
     * 应用实例标识
     */
    private String pid;

    /**
     * 当前用户标识
     */
    private String userId;

    /**
     * 启动模式
     */
    private String startupMode;

    /**
     * 国家码
     */
    private String countryCode;

    /**
     * 退出类型
     */
    private String forceType;

    /**
     * 生命周期耗时
     */
    private String lifePeriod;

    public String getLifePeriod() {
        return lifePeriod;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPid() {
        return pid;
    }

    public String getForceType() {
        return forceType;
    }

    public String getStartSrcForExit() {
        return startSrcForExit;
    }

    public String getStartSrcForOpen() {
        return startSrcForOpen;
    }

    /**
     * Returns 0 until setStartTime is called.
     */
    public long getStartTime() {
        return startTime;
    }

    public String getStartupMode() {
        return startupMode;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setForceType(String forceType) {
        this.forceType = forceType;
    }

    public void setLifePeriod(String lifePeriod) {
        this.lifePeriod = lifePeriod;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Stores the exit-side launch source, which is kept apart from the source set by
     * setStartSrcForOpen.
     */
    public void setStartSrcForExit(String source) {
        this.startSrcForExit = source;
    }

    public void setStartSrcForOpen(String startSrcForOpen) {
        this.startSrcForOpen = startSrcForOpen;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartupMode(String startupMode) {
        this.startupMode = startupMode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @NonNull
    @Override
    public String toString() {
        // Concatenation prints unset Strings as null. For example, with only appId "a" set, the
        // text starts FinClipAppReportBean{appId='a', packageName='null', startTime='0'.
        return "FinClipAppReportBean{" +
                "appId='" + appId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", startSrcForOpen='" + startSrcForOpen + '\'' +
                ", startSrcForExit='" + startSrcForExit + '\'' +
                ", pid='" + pid + '\'' +
                ", userId='" + userId + '\'' +
                ", startupMode='" + startupMode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", forceType='" + forceType + '\'' +
                ", lifePeriod=" + lifePeriod +
                '}';
    }
}
