/*
 * Describes an app related to a card: its ids, package, version, name, ctype, size, icon,
 * signature hash, and the entry ability to open, held in a nested HomeAbilityInfo. Every field is
 * marked @NetworkTransmission and is reached through a plain getter and setter. BaseDistCardBean
 * holds one instance in its relatedFAInfo field, and toString prints all ten fields for logging.
 */
package com.huawei.appgallery.foundation.card.base.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;

public class RelatedFAInfo extends JsonBean implements Serializable {

    private static final long serialVersionUID = -5984579143009944022L;
    /**
     * 应用id
     */
    @NetworkTransmission
    private String appId;
    @NetworkTransmission
    private String detailId;
    /**
     * 包名
     */
    @NetworkTransmission
    private String pkg;
    /**
     * 版本号
     */
    @NetworkTransmission
    private int versionCode;
    /**
     * name and ctype carry no doc comment. ctype is an int like ctype_ in BaseDistCardBean, but
     * here it starts at 0 rather than CTYPE_FAST_APP.
     */
    @NetworkTransmission
    private String name;
    @NetworkTransmission
    private int ctype;
    /**
     * 应用最新版安装包大小，单位：Byte
     */
    @NetworkTransmission
    private long fullSize;
    /**
     * 应用图标
     */
    @NetworkTransmission
    private String icon;
    /**
     * 最新版安装包签名sha256
     */
    @NetworkTransmission
    private String sha256;
    /**
     * 首页能力跳转信息
     */
    @NetworkTransmission
    private HomeAbilityInfo entryAbility;

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    /**
     * versionCode is an int here, while BaseDistCardBean keeps versionCode_ as a String, so
     * copying between the two needs a conversion.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public long getFullSize() {
        return fullSize;
    }

    public void setFullSize(long fullSize) {
        this.fullSize = fullSize;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public HomeAbilityInfo getEntryAbility() {
        return entryAbility;
    }

    public void setEntryAbility(HomeAbilityInfo entryAbility) {
        this.entryAbility = entryAbility;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in literal single quotes, so a null one prints as 'null',
        // while the numeric fields and entryAbility print bare, as null when entryAbility is
        // absent.
        return "RelatedFAInfo{" +
                "detailId='" + detailId + '\'' +
                ", pkg='" + pkg + '\'' +
                ", versionCode=" + versionCode +
                ", name='" + name + '\'' +
                ", ctype=" + ctype +
                ", fullSize=" + fullSize +
                ", icon='" + icon + '\'' +
                ", sha256='" + sha256 + '\'' +
                ", appId='" + appId + '\'' +
                ", entryAbility=" + entryAbility +
                '}';
    }

    /**
     * Names the entry to open by its ability name and feature name. Both fields are marked for
     * transmission and start as null, and this class does not override toString, so the outer
     * toString prints whatever the inherited toString yields.
     */
    public static class HomeAbilityInfo extends JsonBean implements Serializable {

        private static final long serialVersionUID = 3494869414981758450L;
        @NetworkTransmission
        private String abilityName;
        @NetworkTransmission
        private String featureName;

        public String getAbilityName() {
            return abilityName;
        }

        public void setAbilityName(String abilityName) {
            this.abilityName = abilityName;
        }

        public String getFeatureName() {
            return featureName;
        }

        public void setFeatureName(String featureName) {
            this.featureName = featureName;
        }
    }
}
