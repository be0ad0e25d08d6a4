/*
 * Keeps the share URL, title, app name and an enabled flag in a single instance shared by the
 * whole process and reached through getInstance; all fields start unset, with enabled false.
 */
package com.huawei.appgallery.share.api;

public final class ShareConfig {

    private String shareUrl;
    private String shareTitle;
    private String appName;
    private boolean enabled;
    /**
     * Created when the class loads; getInstance also creates a fresh instance if this field is
     * ever null.
     */
    private static ShareConfig sInstance = new ShareConfig();
    private ShareConfig() {}

    /**
     * Callers share one instance, so any value set here is seen by every reader.
     */
    public static ShareConfig getInstance() {
        if (sInstance == null) {
            sInstance = new ShareConfig();
        }
        return sInstance;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * 设置可用状态
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
