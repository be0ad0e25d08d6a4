package com.huawei.appgallery.detail.detailbase.api.dependent;

/**
 * Mutable launch values passed to DetailFragmentProvider.createFragment. Any field not set stays
 * null, 0 or false. Setters store values without checks.
 */
public class DetailLaunchParams {
    private String appName;
    private String iconUrl;
    private String mode;
    private boolean optimizedLoading = false;
    private int pinned;
    private String title;
    private String uri;

    public String getTitle() {
        return this.title;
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
}
