/*
 * Holds the details of the current launch in one shared instance: start type, start URL, caller
 * package, sub channel, relaunch URL, page link and path, two size values, a cache status and a
 * sandbox flag. Values are written through setters and read back later with no locking, so the
 * last write wins.
 */
package com.huawei.fastapp.core;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * start info
 *
 *
 */
public class StartInfo {
    /**
     *  StartType value
     */
    public static class StartType {
        /**
         * sdk
         */
        public static final String SDK = "SDK";
        /**
         * deeplink
         */
        public static final String DEEPLINK = "Deeplink";
        /**
         * Js Jump
         */
        public static final String JS_JUMP = "JSJump";
    }

    private static final String TAG = "StartInfo";

    /**
     * The private constructor leaves this as the only instance, so every caller shares the same
     * launch state.
     */
    public static final StartInfo INSTANCE = new StartInfo();


    /**
     * Meant to hold a StartType value, but the setter accepts any string.
     */
    private String startType;
    private String startUrl;
    private String callerPackageName;
    private String subChannel;
    private String relaunchUrl;

    private String currentPageLink;
    private String pagePath;

    private long appJsSize;

    private long pageIndexSize;

    /**
     * Stored and returned as given; no range is checked.
     */
    private int rpkCacheStatus;

    /**
     * Starts true, while every other field starts as null or zero until a setter runs.
     */
    private boolean sandboxOpen = true;

    private StartInfo() {

    }

    public long getPageIndexSize() {
        return pageIndexSize;
    }

    public String getCallerPackageName() {
        return callerPackageName;
    }

    public long getAppJsSize() {
        return appJsSize;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getRelaunchUrl() {
        return relaunchUrl;
    }

    public String getCurrentPageLink() {
        return currentPageLink;
    }

    public int getRpkCacheStatus() {
        return rpkCacheStatus;
    }


    public String getStartType() {
        return startType;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public boolean isSandboxOpen() {
        return sandboxOpen;
    }

    public void setAppJsSize(long appJsSize) {
        this.appJsSize = appJsSize;
    }

    public void setCallerPackageName(String callerPackageName) {
        // Each change of caller package is logged at info level, null included.
        FastLogUtils.iF(TAG, "callerPackageName: " + callerPackageName);
        this.callerPackageName = callerPackageName;
    }


    public void setCurrentPageLink(String currentPageLink) {
        this.currentPageLink = currentPageLink;
    }


    public void setPageIndexSize(long pageIndexSize) {
        this.pageIndexSize = pageIndexSize;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setRelaunchUrl(String relaunchUrl) {
        this.relaunchUrl = relaunchUrl;
    }

    public void setRpkCacheStatus(int rpkCacheStatus) {
        this.rpkCacheStatus = rpkCacheStatus;
    }

    public void setSandboxOpen(boolean sandboxOpen) {
        this.sandboxOpen = sandboxOpen;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    @Override
    public String toString() {
        // Covers only the six string launch fields; subChannel, both sizes, the cache status and
        // the sandbox flag are left out.
        return "StartInfo{" + "callerPackageName='" + callerPackageName + '\'' + ", startType='" + startType + '\''
            + ", startUrl='" + startUrl + '\'' + ", relaunchUrl='" + relaunchUrl + '\'' + ", currentPageLink='"
            + currentPageLink + '\'' + ", pagePath='" + pagePath + '\'' + '}';
    }
}
