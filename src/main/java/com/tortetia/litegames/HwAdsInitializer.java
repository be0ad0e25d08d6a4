package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.global.grs.GrsRegister;
import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;

public class HwAdsInitializer {
    public static void initHwAds() {
        AppLogger2.logVerbose("fastgame", "initHwAd");
        // Any exception from either init call (also a missing GRS processor) is logged by its
        // message only and never reaches the caller.
        try {
            HwAds.init(ApplicationWrapper.getInstance().getContext());
            HiAd.getInstance(ApplicationWrapper.getInstance().getContext()).initGrs(ApplicationWrapper.getInstance().getContext().getPackageName(),
                    GrsRegister.getProcesser().getRouteHomeCountry());
        } catch (Exception e) {
            AppLogger2.logError("fastgame", "initHwAd: " + e.getMessage());
        }
    }
}
