/*
 * Serializable holder for an app's detail display data: package name, app name, icon URL or icon
 * string, detail URL, pop-up text, and the detail and exemption type codes. Every field is set and
 * read through plain accessors with no checks.
 */
package com.huawei.fastapp.app.management.bean;

import java.io.Serializable;

public class AppDetailBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible field
     * changes. Changing it makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String detailPopStr;
    private String packageName;
    private String iconUrl;
    private String iconStr;
    private String appName;
    private String showDetailUrl;
    /**
     * Both int codes read 0 until their setters run.
     */
    private int detailType;
    private int exemptionType;

    public void setIconStr(String iconStr) {
        this.iconStr = iconStr;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appname) {
        this.appName = appname;
    }

    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    public String getDetailPopStr() {
        return detailPopStr;
    }

    public int getExemptionType() {
        return exemptionType;
    }

    public String getIconStr() {
        return iconStr;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    public void setDetailPopStr(String detailPopStr) {
        this.detailPopStr = detailPopStr;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

}
