/*
 * Holds one app's descriptive data as a JsonBean, with every field tagged @NetworkTransmission.
 * Each getter and setter reads or writes one field directly, with no checks, conversion or
 * defaults applied.
 */
package com.huawei.appgallery.appcomment.card.commentreplyheadcard;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class AppInfo extends JsonBean {
    @NetworkTransmission
    private String appName;

    @NetworkTransmission
    private String appVersionName;

    @NetworkTransmission
    private String icon;

    @NetworkTransmission
    private String fastAppIcon;

    /**
     * The version code is kept as a String, not a number, so callers must not assume it parses or
     * compares numerically.
     */
    @NetworkTransmission
    private String versionCode;

    /**
     * The field is spelled appid while its accessors say AppId; rename the field and its accessors
     * together.
     */
    @NetworkTransmission
    private String appid;

    @NetworkTransmission
    private String packageName;

    /**
     * The only primitive field, so it reads 0 when never set, while every String field reads null.
     */
    @NetworkTransmission
    private int appType;

    @NetworkTransmission
    private String developerName;

    public String getAppId() {
        return this.appid;
    }

    public String getAppName() {
        return this.appName;
    }

    public int getAppType() {
        return this.appType;
    }

    public String getAppVersionName() {
        return this.appVersionName;
    }

    public String getDeveloperName() {
        return this.developerName;
    }

    public String getFastAppIcon() {
        return this.fastAppIcon;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setAppId(String appId) {
        this.appid = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setFastAppIcon(String fastAppIcon) {
        this.fastAppIcon = fastAppIcon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
