/*
 * Copies an SDK RequestConfig into the global HwAds request options. It starts from the current
 * options via toBuilder, so any field not set here keeps its earlier value. It then overrides the
 * child-protection, under-age, content-classification, location and app fields, and stores the
 * rebuilt options back. Each call replaces the global options, so the most recently applied
 * RequestConfig wins.
 */
package com.huawei.appgallery.agd.nativead.impl;

import android.os.Bundle;

import com.huawei.appgallery.agd.core.api.AppInfo;
import com.huawei.appgallery.agd.core.api.RequestConfig;
import com.huawei.appgallery.agd.core.internalapi.HwAdsConfigListener;
import com.huawei.hms.ads.App;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.RequestOptions;

public class HwAdsConfigImpl implements HwAdsConfigListener {

    @Override
    public void setHwAdsRequestOptions(RequestConfig requestConfig) {
        // app信息
        AppInfo appInfo = requestConfig.getApp();
        // When the config carries no AppInfo, hwApp stays null and that null is what setApp
        // receives.
        App hwApp = null;
        if (appInfo != null) {
            hwApp = new App(appInfo.getPkgName(), appInfo.getName(), appInfo.getVersion());
        }

        Bundle personalizedAd = requestConfig.getPersonalizedAd();
        RequestOptions.Builder builder = HwAds.getRequestOptions().toBuilder()
                .setTagForChildProtection(requestConfig.getTagForChildProtection())
                .setTagForUnderAgeOfPromise(requestConfig.getTagForUnderAgeOfPromise())
                .setAdContentClassification(requestConfig.getAdContentClassification())
                .setRequestLocation(requestConfig.isRequestLocation())
                .setApp(hwApp);
        // The personalize flag is inverted into nonPersonalizedAd. A stored 0 gives 1, and any
        // other int gives 0. A non-int value under the key falls back to the default 1 and so
        // gives 0. When the key is absent, the earlier option value is kept.
        if (personalizedAd != null && personalizedAd.containsKey("personalize")) {
            builder.setNonPersonalizedAd(personalizedAd.getInt("personalize", 1) != 0 ? 0 : 1);
        }
        HwAds.setRequestOptions(builder.build());
    }
}
