/*
 * Carries six client-identification strings in a ReportConfig and hands them, with a Context, to
 * the client-config report API singleton. report rejects a null context by logging an error and
 * sending nothing.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 维测埋点上报
 *
 */
public class DfxReporter {

    /**
     * Value holder filled once through the constructor. It has no setters, so a config cannot
     * change after it is built.
     */
    public static class ReportConfig {

        private String appId;
        private String appVersion;
        private String channel;
        private String sdkVersion;
        private String deviceId;
        private String userId;

        public ReportConfig(String appId, String appVersion, String channel,
                            String sdkVersion, String deviceId, String userId) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.channel = channel;
            this.sdkVersion = sdkVersion;
            this.deviceId = deviceId;
            this.userId = userId;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getUserId() {
            return userId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppId() {
            return appId;
        }

        public String getChannel() {
            return channel;
        }
    }

    /**
     * A null context is the only input rejected here. A null config is passed on unchanged.
     */
    public static void report(Context context, ReportConfig config) {
        if (context == null) {
            FastLogUtils.eF("DFXQuickAppClientConfig", "report error, context is null");
            return;
        }
        com.huawei.quickgame.bireport.api.BiReportApi.getInstance().reportClientConfig(context, config);
    }

}
