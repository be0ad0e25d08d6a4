// Stand-in for the HMS location kit's LocationSettingsResponse: the settings check passed.
package com.huawei.hms.location;

public class LocationSettingsResponse {
    private final boolean gpsOn;
    private final boolean networkOn;

    public LocationSettingsResponse(boolean gpsOn, boolean networkOn) {
        this.gpsOn = gpsOn;
        this.networkOn = networkOn;
    }

    @Override
    public String toString() {
        return "LocationSettingsResponse{gps=" + gpsOn + ", network=" + networkOn + "}";
    }
}
