// Stand-in for HMS Core's SnsMsg: a link message to share (title, description, URL, icons, the
// app to open).
package com.huawei.hms.support.api.entity.sns;

public class SnsMsg {
    private String title;
    private String description;
    private String url;
    private String appName;
    private byte[] linkIconData;
    private byte[] appIconData;
    private String targetAppPackageName;
    private long targetAppVersionCode;
    private String targetAppMarketId;
    private boolean checkTargetApp;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLinkIconData(byte[] linkIconData) {
        this.linkIconData = linkIconData;
    }

    public void setAppIconData(byte[] appIconData) {
        this.appIconData = appIconData;
    }

    public void setTargetAppPackageName(String targetAppPackageName) {
        this.targetAppPackageName = targetAppPackageName;
    }

    public void setTargetAppVersionCode(long targetAppVersionCode) {
        this.targetAppVersionCode = targetAppVersionCode;
    }

    public void setTargetAppMarketId(String targetAppMarketId) {
        this.targetAppMarketId = targetAppMarketId;
    }

    public void setCheckTargetApp(boolean checkTargetApp) {
        this.checkTargetApp = checkTargetApp;
    }

    @Override
    public String toString() {
        return "SnsMsg{" + title + ", " + url + ", app " + appName + "/" + targetAppPackageName + "}";
    }
}
