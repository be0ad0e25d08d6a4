package com.huawei.fastapp.api.module.geolocation.location;

import com.taobao.weex.WXSDKInstance;

public class LocationFactory {

    /**
     * getLocationProvider
     *
     * @param instance : WXSDKInstance
     * @return ILocatable
     */
    public static ILocatable getLocationProvider(WXSDKInstance instance) {
        // Every call builds a new DefaultLocation, so providers are never shared between
        // instances.
        ILocatable locationService;
        locationService = new DefaultLocation(instance);
        return locationService;
    }
}
