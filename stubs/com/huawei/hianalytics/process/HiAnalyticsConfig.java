// Stand-in for the analytics SDK's HiAnalyticsConfig: the collection settings of one report type
// (collect URL and device identifier). Events are recorded locally here; nothing is sent.
package com.huawei.hianalytics.process;

public final class HiAnalyticsConfig {
    final String collectUrl;
    final String deviceId;

    private HiAnalyticsConfig(Builder builder) {
        this.collectUrl = builder.collectUrl;
        this.deviceId = builder.udid != null ? builder.udid : builder.imei;
    }

    public static final class Builder {
        private String collectUrl;
        private String imei;
        private String udid;

        public Builder setCollectURL(String url) {
            this.collectUrl = url;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setUdid(String udid) {
            this.udid = udid;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
