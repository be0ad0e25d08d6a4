/*
 * Response bean for the ad related game call. The payload nests three levels: data holds the ad
 * details and an AppInfo for the game, and that AppInfo in turn holds an AdapterInfo. Before a
 * caller reads the game, checkGameInfo confirms that data and its app are present and that the app
 * has a package name and a name.
 */
package com.huawei.litegames.service.buyquantity.bean;

import android.text.TextUtils;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.tortetia.litegames.AppLogger2;

public class AdRelatedGameResponse extends BaseResponseBean {
    private static final String TAG = "AdRelatedGameResponse";
    /**
     * Stays null unless set; checkGameInfo tests it before any nested access.
     */
    @NetworkTransmission
    private AdRelatedGame data;
    @NetworkTransmission
    private String rtnMsg;

    /**
     * Ad entry in the reply: it names the ad, stamps it with a long timestamp and points to the
     * game it relates to.
     */
    public static class AdRelatedGame extends JsonBean {
        @NetworkTransmission
        private String adName;
        @NetworkTransmission
        private long adTimestamp;
        @NetworkTransmission
        private AppInfo app;

        public String getAdName() {
            return adName;
        }

        public long getAdTimestamp() {
            return adTimestamp;
        }

        public AppInfo getApp() {
            return app;
        }

        public void setAdName(String adName) {
            this.adName = adName;
        }

        public void setAdTimestamp(long adTimestamp) {
            this.adTimestamp = adTimestamp;
        }

        public void setApp(AppInfo app) {
            this.app = app;
        }
    }

    /**
     * Describes the related game; checkGameInfo requires only pkgName and name among its fields.
     */
    public static class AppInfo extends JsonBean {
        @NetworkTransmission
        private String appId;
        @NetworkTransmission
        private String detailId;
        @NetworkTransmission
        private String icon;
        @NetworkTransmission
        private String name;
        @NetworkTransmission
        private String pkgName;
        @NetworkTransmission
        private AdapterInfo adapterInfo;

        public AdapterInfo getAdapterInfo() {
            return adapterInfo;
        }

        public String getAppId() {
            return appId;
        }

        public String getDetailId() {
            return detailId;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setAdapterInfo(AdapterInfo adapterInfo) {
            this.adapterInfo = adapterInfo;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }
    }

    /**
     * Adaptation details for the game; the two int fields hold codes that this file stores but
     * does not interpret.
     */
    public static class AdapterInfo extends JsonBean {
        @NetworkTransmission
        private int nonAdaptType;
        @NetworkTransmission
        private int btnDisable;

        @NetworkTransmission
        private String nonAdaptDesc;
        @NetworkTransmission
        private String nonAdaptIcon;

        public int getBtnDisable() {
            return btnDisable;
        }

        public String getNonAdaptDesc() {
            return nonAdaptDesc;
        }

        public String getNonAdaptIcon() {
            return nonAdaptIcon;
        }

        public int getNonAdaptType() {
            return nonAdaptType;
        }

        public void setBtnDisable(int btnDisable) {
            this.btnDisable = btnDisable;
        }

        public void setNonAdaptDesc(String nonAdaptDesc) {
            this.nonAdaptDesc = nonAdaptDesc;
        }

        public void setNonAdaptIcon(String nonAdaptIcon) {
            this.nonAdaptIcon = nonAdaptIcon;
        }

        public void setNonAdaptType(int nonAdaptType) {
            this.nonAdaptType = nonAdaptType;
        }
    }

    public boolean checkGameInfo() {
        // Each level is checked before the next is read, so a reply missing data or app returns
        // false instead of throwing a NullPointerException.
        if (this.data == null || this.data.getApp() == null) {
            AppLogger2.logWarning(TAG, "checkGameInfo data or app null.");
            return false;
        }
        // TextUtils.isEmpty treats null and "" alike, so an app with pkgName "com.example.game"
        // but an empty name still fails. appId, icon and adapterInfo may be missing without
        // failing the check.
        if (TextUtils.isEmpty(this.data.getApp().getPkgName()) ||
                TextUtils.isEmpty(this.data.getApp().getName())) {
            AppLogger2.logWarning(TAG, "checkGameInfo PkgName or Name null.");
            return false;
        }
        return true;
    }

    public AdRelatedGame getData() {
        return data;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public void setData(AdRelatedGame data) {
        this.data = data;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }
}
