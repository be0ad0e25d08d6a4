/*
 * Returns a new DefaultLocation bound to the given instance on every call, with no caching.
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation.location;

import com.huawei.quickapp.framework.QASDKInstance;

public class LocationFactory {
    public static ILocatable getLocationProvider(QASDKInstance instance) {
        return new DefaultLocation(instance);
    }
}
