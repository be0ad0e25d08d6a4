// Stand-in for the HMS location kit's LocationSettingsStatusCodes: why a settings check failed.
package com.huawei.hms.location;

public final class LocationSettingsStatusCodes {
    /** Location is off; the failure's resolution opens the location settings. */
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
