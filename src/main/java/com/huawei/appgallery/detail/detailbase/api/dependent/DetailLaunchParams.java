/*
 * A mutable holder for the parameter that DetailFragmentProvider.createFragment takes; callers
 * fill it through setters and the receiver reads it back through getters. None of the accessors
 * check their input. Strings that were never set read as null, the int fields as 0 and the
 * booleans as false.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

public class DetailLaunchParams {
    private String appId;
    private String appName;
    private String css;
    private String cssSelector;
    private boolean fromDetail;
    private String iconUrl;
    private String mode;
    /**
     * An instance that never calls setOptimizedLoading reports false.
     */
    private boolean optimizedLoading = false;
    /**
     * Pinned and style are plain ints with no range check; an unset value reads as 0, and readers
     * cannot tell it apart from an explicit 0.
     */
    private int pinned;
    private int style;
    private String title;
    private String uri;
    private String versionName;

    public String getTitle() {
        return this.title;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCss() {
        return this.css;
    }

    public String getCssSelector() {
        return this.cssSelector;
    }

    public boolean isFromDetail() {
        return this.fromDetail;
    }

    public int getStyle() {
        return this.style;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getAppName() {
        return this.appName;
    }

    public int getPinned() {
        return this.pinned;
    }

    public String getMode() {
        return this.mode;
    }

    public String getUri() {
        return this.uri;
    }

    public boolean isOptimizedLoading() {
        return this.optimizedLoading;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setOptimizedLoading(boolean optimizedLoading) {
        this.optimizedLoading = optimizedLoading;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setCssSelector(String cssSelector) {
        this.cssSelector = cssSelector;
    }

    /**
     * Stays false unless this setter is called with true.
     */
    public void setFromDetail(boolean fromDetail) {
        this.fromDetail = fromDetail;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * The version name is stored as given, with no parsing or null check.
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
