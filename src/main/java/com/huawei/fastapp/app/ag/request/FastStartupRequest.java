package com.huawei.fastapp.app.ag.request;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;

/**
 * The startup request that the fast-app engine sends to fetch an AG sign. It carries the fixed
 * startup fields; callers then set the session, zone, locale and run mode.
 */
public class FastStartupRequest extends StartupRequest {

    protected FastStartupRequest() {
    }

    public static FastStartupRequest newInstance() {
        FastStartupRequest request = new FastStartupRequest();
        setReqData(request);
        return request;
    }
}
