package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;

public class HwAdsInitializer {
    public static void initHwAds() {
        AppLogger2.logVerbose("fastgame", "initHwAd");
        // Any exception from either init call is logged by its message only and never reaches the
        // caller.
        try {
            HwAds.init(ApplicationWrapper.c().a());
            HiAd.getInstance(ApplicationWrapper.c().a()).initGrs(ApplicationWrapper.c().a().getPackageName(),
                    InterfaceBusManager.callMethod(AdServiceConfig.class).getGrsParameter());
        } catch (Exception e) {
            AppLogger2.logError("fastgame", "initHwAd: " + e.getMessage());
        }
    }
}
