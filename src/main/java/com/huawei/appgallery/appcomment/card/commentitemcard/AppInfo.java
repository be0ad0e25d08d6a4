/*
 * Data bean describing the app a comment is about. Every field carries @NetworkTransmission, and
 * four of them, the name, appid, appType and developer name, are also flagged PRIVACY through
 * @FieldSecurity. Getters and setters do no checking or conversion, so nulls and zero pass through
 * unchanged. CommentItemCard overwrites appVersionName with the version name read from
 * CommentItemViewModel before handing the bean to the card frame.
 */
package com.huawei.appgallery.appcomment.card.commentitemcard;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class AppInfo extends BaseCardBean {

    @NetworkTransmission
    private String appTagName;
    @NetworkTransmission
    private String appKindName;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String appName;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String appid;
    @NetworkTransmission
    private String fastAppIcon;
    @NetworkTransmission
    private String icon;
    @NetworkTransmission
    private String packageName;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private int appType;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String developerName;
    /**
     * May be replaced locally: CommentItemCard.setCardBean writes the ViewModel's version name
     * here, and that value is null when the card's context is not a FragmentActivity.
     */
    @NetworkTransmission
    private String appVersionName;
    /**
     * Held as a String, unlike the int appType, so callers must parse it before any numeric
     * comparison.
     */
    @NetworkTransmission
    private String versionCode;

    public String getAppTagName() {
        return this.appTagName;
    }

    public void setAppTagName(String appTagName) {
        this.appTagName = appTagName;
    }

    public String getAppKindName() {
        return this.appKindName;
    }

    public void setAppKindName(String appKindName) {
        this.appKindName = appKindName;
    }

    public String getFastAppIcon() {
        return this.fastAppIcon;
    }

    public void setFastAppIcon(String fastAppIcon) {
        this.fastAppIcon = fastAppIcon;
    }

    public String getDeveloperName() {
        return this.developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public int getAppType() {
        return this.appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppVersionName() {
        return this.appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Reads the appid field; the getter and setter use AppId casing, which differs from the field
     * name.
     */
    public String getAppId() {
        return this.appid;
    }

    public void setAppId(String appid) {
        this.appid = appid;
    }


    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
