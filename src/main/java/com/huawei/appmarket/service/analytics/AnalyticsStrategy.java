/*
 * Gates and runs analytics SDK setup. startAnalytics checks the user agreement and the home
 * country remembered in AnalyticsStrategyHolder, then hands a GRS callback to the given processor.
 * When the processor reports a collect URL for the current country, the callback records that
 * country in the holder, configures HiAnalytics and notifies the InitCallback if one was given. A
 * blank or stale result leaves the holder's country unchanged, so the next startAnalytics call
 * tries the setup again.
 */
package com.huawei.appmarket.service.analytics;

import android.content.Context;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.hianalytics.util.HiAnalyticTools;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hianalytics.v2.HiAnalyticsConf;
import com.tortetia.litegames.AnalyticsInitHelper;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.AgreementStatus;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class AnalyticsStrategy {
    private InitCallback callback;

    public AnalyticsStrategy(InitCallback initCallback) {
        callback = initCallback;
    }

    public void startAnalytics(AbstractGrsProcessor grsProcessor) {
        // Setup runs only if the protocol was agreed or the service mode is 3; otherwise it
        // returns with the holder unchanged.
        if (!InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol()
                && SettingDB.getInstance().getApplicationServiceMode() != 3) {
            AppLogger2.logWarning("AnalyticsStragtegy", "not agree protocol.");
            return;
        }
        // Returns early when the country from the last successful setup matches the current one,
        // so setup is redone only after the home country changes.
        if (StringUtils.equals(AnalyticsStrategyHolder.getHomeCountry(), HomeCountryUtils.getHomeCountryCode())) {
            AppLogger2.logInfo("AnalyticsStragtegy", "same homeCountry = " + AnalyticsStrategyHolder.getHomeCountry());
            return;
        }
        AppLogger2.logInfo("AnalyticsStragtegy", "config().");
        grsProcessor.process(new HiAnalyticsCallback(callback));
    }

    /**
     * Empty hook called last in each successful onGrsResult; subclasses can override it.
     */
    protected void onInitDone() {
    }

    public interface InitCallback {
        void onInitialized();
    }

    private class HiAnalyticsCallback implements AbstractGrsProcessor.GrsCallback {
        private InitCallback callback;

        private HiAnalyticsCallback(InitCallback initCallback) {
            callback = initCallback;
        }

        /**
         * Configures HiAnalytics with the collect URL resolved through GRS.
         */
        @Override
        public void onGrsResult(String url, String homeCountry) {
            if (StringUtils.isBlank(url)) {
                AppLogger2.logError("AnalyticsStragtegy", "url is blank.");
                return;
            }
            // Drops a result for a country that is no longer current, e.g. one arriving after a
            // change; the holder keeps its old country, so the next startAnalytics retries.
            if (!StringUtils.equals(homeCountry, HomeCountryUtils.getHomeCountryCode())) {
                AppLogger2.logError("AnalyticsStragtegy", "homeCountry not equal current homeCountry, homeCountry = " + homeCountry);
                return;
            }
            AnalyticsStrategyHolder.setHomeCountry(homeCountry);
            Context context = ApplicationWrapper.getInstance().getContext();
            if (AppLogger2.isEnabled()) {
                HiAnalyticTools.enableLog(context);
            }
            AnalyticsInitHelper.getInstance().prepare();
            HiAnalyticsConf.Builder builder = new HiAnalyticsConf.Builder(context);
            builder.setCollectURL(0, url);
            builder.setCollectURL(1, url);
            HwDeviceIdEx deviceIdEx = new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext());
            HwDeviceIdEx.UniqueId id = deviceIdEx.getUniqueId();
            // Types 0 and 11 are sent as IMEI, 9 as UDID, and any other type switches to a
            // generated UUID.
            switch (id.type) {
                case 0:
                case 11:
                    builder.setIMEI(id.id);
                    break;
                case 9:
                    builder.setUDID(id.id);
                    break;
                default:
                    builder.setEnableUUID(true);
                    break;
            }
            boolean initFlag = HiAnalytics.getInitFlag();
            // An already initialized SDK is refreshed with the new settings instead of being
            // created again.
            if (initFlag) {
                builder.refresh(true);
            } else {
                builder.create();
            }
            if (callback != null) {
                callback.onInitialized();
            }
            AppLogger2.logVerbose("AnalyticsStragtegy", "HiAnalytics initFlag = " + initFlag);
            onInitDone();
        }
    }
}
