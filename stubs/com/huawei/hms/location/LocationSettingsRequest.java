// Stand-in for the HMS location kit's LocationSettingsRequest: the location requests whose
// settings are to be checked.
package com.huawei.hms.location;

import java.util.ArrayList;
import java.util.List;

/**
 * The Builder drops null requests, and build copies its list, so later adds leave built requests
 * unchanged.
 */
public class LocationSettingsRequest {
    private final List<LocationRequest> requests;

    private LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = requests;
    }

    public List<LocationRequest> getLocationRequests() {
        return requests;
    }

    public static class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            if (request != null) {
                requests.add(request);
            }
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(new ArrayList<>(requests));
        }
    }
}
