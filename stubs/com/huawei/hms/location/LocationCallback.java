// Stand-in for the HMS location kit's LocationCallback: told each location update and each change
// of the location provider's availability.
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
