// Stand-in for the AGD kit's settings of its server routing (GRS): the app name and the home
// country. The home country is what the kit's route keeper is told; no ad server is reachable
// here.
package com.huawei.appgallery.agdsdk;

import android.content.Context;

import com.huawei.appgallery.agd.common.grs.GrsDataKeeper;

public final class GrsConfigManager {
    private static final GrsConfigManager INSTANCE = new GrsConfigManager();

    private volatile String appName;

    private volatile String homeCountry;

    private GrsConfigManager() {
    }

    public static GrsConfigManager getInstance() {
        return INSTANCE;
    }

    public void setAppName(Context context, String appName) {
        this.appName = appName;
    }

    public void setHomeCountry(Context context, String homeCountry) {
        this.homeCountry = homeCountry;
        GrsDataKeeper.getInstance().setHomeCountryProxy(() -> this.homeCountry);
    }
}
