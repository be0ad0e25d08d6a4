// Stand-in for the HMS location kit's LocationServices: gives the location and settings clients.
package com.huawei.hms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    private static Context app(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(app(context));
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(app(context));
    }
}
