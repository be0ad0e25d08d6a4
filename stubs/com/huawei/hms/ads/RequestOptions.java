// Stand-in for the ads SDK's RequestOptions: the app-wide settings of ad requests (the app,
// content rating, child and under-age tags, personalisation, location, extras).
package com.huawei.hms.ads;

import android.os.Bundle;

import java.util.Map;

public class RequestOptions {
    private final Builder values;

    private RequestOptions(Builder values) {
        this.values = values;
    }

    public Builder toBuilder() {
        return new Builder().setApp(values.app).setAdContentClassification(values.adContentClassification)
            .setTagForChildProtection(values.tagForChildProtection).setTagForUnderAgeOfPromise(values.tagForUnderAgeOfPromise)
            .setNonPersonalizedAd(values.nonPersonalizedAd).setRequestLocation(values.requestLocation).setExtras(values.extras);
    }

    public static class Builder {
        private App app;
        private String adContentClassification;
        private Integer tagForChildProtection;
        private Integer tagForUnderAgeOfPromise;
        private Integer nonPersonalizedAd;
        private Boolean requestLocation;
        private Map<String, Bundle> extras;

        public Builder setApp(App app) {
            this.app = app;
            return this;
        }

        public Builder setAdContentClassification(String value) {
            this.adContentClassification = value;
            return this;
        }

        public Builder setTagForChildProtection(Integer value) {
            this.tagForChildProtection = value;
            return this;
        }

        public Builder setTagForUnderAgeOfPromise(Integer value) {
            this.tagForUnderAgeOfPromise = value;
            return this;
        }

        public Builder setNonPersonalizedAd(Integer value) {
            this.nonPersonalizedAd = value;
            return this;
        }

        public Builder setRequestLocation(Boolean value) {
            this.requestLocation = value;
            return this;
        }

        /**
         * Extra request data per ad unit id.
         */
        public Builder setExtras(Map<String, Bundle> extras) {
            this.extras = extras;
            return this;
        }

        public RequestOptions build() {
            Builder copy = new Builder();
            copy.app = app;
            copy.adContentClassification = adContentClassification;
            copy.tagForChildProtection = tagForChildProtection;
            copy.tagForUnderAgeOfPromise = tagForUnderAgeOfPromise;
            copy.nonPersonalizedAd = nonPersonalizedAd;
            copy.requestLocation = requestLocation;
            copy.extras = extras;
            return new RequestOptions(copy);
        }
    }
}
