// Stand-in for the ads kit's HiAd: the kit's app-wide set-up, here which route-service country
// ads would be fetched for. No ad service can be reached here (see HwAds).
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

public final class HiAd {
    private static HiAd instance;

    private String grsAppName;
    private String grsCountry;

    private HiAd() {
    }

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd();
        }
        return instance;
    }

    /** Sets the route-service app name and country that ad requests would use. */
    public void initGrs(String appName, String country) {
        grsAppName = appName;
        grsCountry = country;
        Log.i("HiAd", "ads for " + grsAppName + " in " + grsCountry + " (no ad service here)");
    }
}
