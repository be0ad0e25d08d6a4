package com.huawei.appgallery.detail.detailbase.api.dependent;

/**
 * Mutable launch values passed to DetailFragmentProvider.createFragment. Any field not set stays
 * null, 0 or false. Setters store values without checks.
 */
public class DetailLaunchParams {
    private String appId;
    private String appName;
    private String css;
    private String cssSelector;
    private boolean fromDetail;
    private String iconUrl;
    private String mode;
    private boolean optimizedLoading = false;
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

    public void setTitle(String title2) {
        this.title = title2;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl2) {
        this.iconUrl = iconUrl2;
    }

    public void setAppName(String appName2) {
        this.appName = appName2;
    }

    public void setOptimizedLoading(boolean optimizedLoading2) {
        this.optimizedLoading = optimizedLoading2;
    }

    public void setPinned(int pinned2) {
        this.pinned = pinned2;
    }

    public void setUri(String uri2) {
        this.uri = uri2;
    }

    public void setAppId(String appId2) {
        this.appId = appId2;
    }

    public void setCss(String css2) {
        this.css = css2;
    }

    public void setCssSelector(String cssSelector2) {
        this.cssSelector = cssSelector2;
    }

    public void setFromDetail(boolean fromDetail2) {
        this.fromDetail = fromDetail2;
    }

    public void setStyle(int style2) {
        this.style = style2;
    }

    public void setVersionName(String versionName2) {
        this.versionName = versionName2;
    }
}
