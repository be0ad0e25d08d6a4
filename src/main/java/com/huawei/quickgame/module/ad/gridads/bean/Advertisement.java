package com.huawei.quickgame.module.ad.gridads.bean;

/**
 * One grid ad of the exit dialog as the server sends it. source is 1 for a GEP ad and 2 for a
 * PPS ad; extData is that source's JSON (ExtDataGEP or ExtDataPPS).
 */
public class Advertisement {
    private String appName;

    private String appIcon;

    private String packageName;

    private int source;

    private String extData;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
