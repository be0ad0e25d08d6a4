// Stand-in for the analytics SDK's v2 HiAnalyticsConf: sets up the default analytics instance
// that the static HiAnalytics calls use (report types 0 and 1).
package com.huawei.hianalytics.v2;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;

import java.util.UUID;

public final class HiAnalyticsConf {
    private HiAnalyticsConf() {
    }

    public static final class Builder {
        private final Context context;
        private final HiAnalyticsConfig.Builder[] configs = {new HiAnalyticsConfig.Builder(), new HiAnalyticsConfig.Builder()};

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCollectURL(int type, String url) {
            if (type >= 0 && type < configs.length) {
                configs[type].setCollectURL(url);
            }
            return this;
        }

        public Builder setIMEI(String imei) {
            for (HiAnalyticsConfig.Builder c : configs) {
                c.setImei(imei);
            }
            return this;
        }

        public Builder setUDID(String udid) {
            for (HiAnalyticsConfig.Builder c : configs) {
                c.setUdid(udid);
            }
            return this;
        }

        /** With true, a random UUID made now stands as the device identifier. */
        public Builder setEnableUUID(boolean enable) {
            if (enable) {
                setUDID(UUID.randomUUID().toString());
            }
            return this;
        }

        public void create() {
            builder().create(HiAnalytics.DEFAULT_TAG);
        }

        /** Gives the default instance these settings (and makes it when it is not there yet). */
        public void refresh(boolean createIfAbsent) {
            if (createIfAbsent || HiAnalytics.getInitFlag()) {
                builder().refresh(HiAnalytics.DEFAULT_TAG);
            }
        }

        private HiAnalyticsInstance.Builder builder() {
            return new HiAnalyticsInstance.Builder(context).setOperConf(configs[0].build()).setMaintConf(configs[1].build());
        }
    }
}
