/*
 * Supplies the ILocatable provider for an SDK instance; every call builds a new DefaultLocation
 * from that instance, and no other provider is chosen.
 */
package com.huawei.fastapp.api.module.geolocation.location;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickgame.quickmodule.api.module.geolocation.location.ILocatable;

public class LocationFactory {

    /**
     * getLocationProvider
     *
     * @param instance : QASDKInstance
     * @return ILocatable
     */
    public static ILocatable getLocationProvider(QASDKInstance instance) {
        ILocatable locationService;
        locationService = new DefaultLocation(instance);
        return locationService;
    }
}
