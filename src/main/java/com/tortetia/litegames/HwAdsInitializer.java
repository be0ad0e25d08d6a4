package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;

public class HwAdsInitializer {
    public static void initHwAds() {
        AppLog.logVerbose("fastgame", "initHwAd");
        // Any exception from either init call is logged by its message only and never reaches the
        // caller.
        try {
            HwAds.init(ApplicationWrapper.c().a());
            HiAd.getInstance(ApplicationWrapper.c().a()).initGrs(ApplicationWrapper.c().a().getPackageName(),
                    ServiceLocator.get(AdServiceConfig.class).getGrsParameter());
        } catch (Exception e) {
            AppLog.logError("fastgame", "initHwAd: " + e.getMessage());
        }
    }
}
