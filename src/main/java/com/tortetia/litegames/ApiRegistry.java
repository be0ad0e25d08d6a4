package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * The proxies of one remote module's singleton APIs, so each is created once.
 */
class ApiRegistry {
    private final Map<ApiSpec, Object> proxies = new HashMap<>();

    synchronized Object get(ApiSpec spec) {
        return proxies.get(spec);
    }

    synchronized void put(ApiSpec spec, Object proxy) {
        proxies.put(spec, proxy);
    }
}
