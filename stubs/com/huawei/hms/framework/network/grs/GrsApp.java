// Stand-in for HMS Core's GrsApp: names the app's local route configuration, an asset file, and
// tells the device's issue country.
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private volatile String appConfigName;

    private GrsApp() {
    }

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public void setAppConfigName(String appConfigName) {
        this.appConfigName = appConfigName;
    }

    public String getAppConfigName() {
        return appConfigName;
    }

    /** The country the device was sold for: the SIM's country, else the locale's (upper case). */
    public String getIssueCountryCode(Context context) {
        TelephonyManager tm = context == null ? null : context.getSystemService(TelephonyManager.class);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.ROOT);
    }
}
