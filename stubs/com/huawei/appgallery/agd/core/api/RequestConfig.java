// Stand-in for the AGD ads kit's RequestConfig: the options sent with each ad request.
package com.huawei.appgallery.agd.core.api;

import android.os.Bundle;

public class RequestConfig {
    private final AppInfo app;
    private final Bundle personalizedAd;
    private final int tagForChildProtection;
    private final int tagForUnderAgeOfPromise;
    private final String adContentClassification;
    private final boolean requestLocation;

    private RequestConfig(Builder builder) {
        app = builder.app;
        personalizedAd = builder.personalizedAd;
        tagForChildProtection = builder.tagForChildProtection;
        tagForUnderAgeOfPromise = builder.tagForUnderAgeOfPromise;
        adContentClassification = builder.adContentClassification;
        requestLocation = builder.requestLocation;
    }

    public AppInfo getApp() {
        return app;
    }

    public Bundle getPersonalizedAd() {
        return personalizedAd;
    }

    public int getTagForChildProtection() {
        return tagForChildProtection;
    }

    public int getTagForUnderAgeOfPromise() {
        return tagForUnderAgeOfPromise;
    }

    public String getAdContentClassification() {
        return adContentClassification;
    }

    public boolean isRequestLocation() {
        return requestLocation;
    }

    /**
     * A builder holding this config's values.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.app = app;
        builder.personalizedAd = personalizedAd;
        builder.tagForChildProtection = tagForChildProtection;
        builder.tagForUnderAgeOfPromise = tagForUnderAgeOfPromise;
        builder.adContentClassification = adContentClassification;
        builder.requestLocation = requestLocation;
        return builder;
    }

    public static class Builder {
        // -1: not specified, as in the ads SDK's request options.
        private AppInfo app;
        private Bundle personalizedAd;
        private int tagForChildProtection = -1;
        private int tagForUnderAgeOfPromise = -1;
        private String adContentClassification;
        private boolean requestLocation = true;

        public Builder setApp(AppInfo app) {
            this.app = app;
            return this;
        }

        public Builder setPersonalizedAd(Bundle personalizedAd) {
            this.personalizedAd = personalizedAd;
            return this;
        }

        public Builder setTagForChildProtection(int tagForChildProtection) {
            this.tagForChildProtection = tagForChildProtection;
            return this;
        }

        public Builder setTagForUnderAgeOfPromise(int tagForUnderAgeOfPromise) {
            this.tagForUnderAgeOfPromise = tagForUnderAgeOfPromise;
            return this;
        }

        public Builder setAdContentClassification(String adContentClassification) {
            this.adContentClassification = adContentClassification;
            return this;
        }

        public Builder setRequestLocation(boolean requestLocation) {
            this.requestLocation = requestLocation;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
