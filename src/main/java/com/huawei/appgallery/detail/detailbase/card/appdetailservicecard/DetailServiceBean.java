/*
 * Card data for the service section of an app detail page, mapped from JSON: developer and
 * provider names, website and privacy links with their display titles, permission data and a
 * section name. DetailServiceCard reads it to decide which rows to build, in a fixed order, and
 * what each row's click does.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailservicecard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

public class DetailServiceBean extends BaseDistCardBean {
    /**
     * These five values are set as view tags on the card's rows. onClick compares the tag against
     * WEBSITE, PRIVACY and PERMISSION to pick an action, while DEV and PROVIDER rows get no click
     * listener.
     */
    public static final String DEV = "1";
    public static final String PROVIDER = "2";
    public static final String WEBSITE = "3";
    public static final String PRIVACY = "4";
    public static final String PERMISSION = "5";
    private static final long serialVersionUID = -9071693804680940267L;

    private AppDevInfo devInfo_;
    private AppPermission appPermission_;
    private String name_;

    /**
     * Each value has a matching title that the card uses as the row label. A row appears only when
     * the value field (name, site or privacy URL) is non-null, whatever the title holds.
     */
    public static class AppDevInfo extends JsonBean {
        private String devName_;
        private String devTitle_;
        private String webSite_;
        private String webSiteTitle_;
        private String privacyUrl_;
        private String privacyUrlTitle_;
        private String providerName_;
        private String providerTitle_;

        public String getDevName_() {
            return devName_;
        }

        public void setDevName_(String devName_) {
            this.devName_ = devName_;
        }

        public String getDevTitle_() {
            return devTitle_;
        }

        public void setDevTitle_(String devTitle_) {
            this.devTitle_ = devTitle_;
        }

        public String getWebSiteTitle_() {
            return webSiteTitle_;
        }

        public void setWebSiteTitle_(String webSiteTitle_) {
            this.webSiteTitle_ = webSiteTitle_;
        }

        public String getWebSite_() {
            return webSite_;
        }

        public void setWebSite_(String webSite_) {
            this.webSite_ = webSite_;
        }

        public String getPrivacyUrl_() {
            return privacyUrl_;
        }

        public void setPrivacyUrl_(String privacyUrl_) {
            this.privacyUrl_ = privacyUrl_;
        }

        public String getPrivacyUrlTitle_() {
            return privacyUrlTitle_;
        }

        public void setPrivacyUrlTitle_(String privacyUrlTitle_) {
            this.privacyUrlTitle_ = privacyUrlTitle_;
        }

        public String getProviderName_() {
            return providerName_;
        }

        public void setProviderName_(String providerName_) {
            this.providerName_ = providerName_;
        }

        public String getProviderTitle_() {
            return providerTitle_;
        }

        public void setProviderTitle_(String providerTitle_) {
            this.providerTitle_ = providerTitle_;
        }
    }

    public AppPermission getAppPermission_() {
        return appPermission_;
    }

    public void setAppPermission_(AppPermission appPermission_) {
        this.appPermission_ = appPermission_;
    }

    public AppDevInfo getDevInfo_() {
        return devInfo_;
    }

    public void setDevInfo_(AppDevInfo devInfo_) {
        this.devInfo_ = devInfo_;
    }

    /**
     * Overrides the base accessors with this class's own name_ field. The card shows this value as
     * the section header when it is non-empty.
     */
    @Override
    public String getName_() {
        return name_;
    }

    @Override
    public void setName_(String name_) {
        this.name_ = name_;
    }

}
