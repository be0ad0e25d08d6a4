// Stand-in for the AGD ads kit's entry point. Init keeps the media app's config; the request
// config is kept for the next ad request. No ad service is reachable here, so requests get no ad
// (see CoreApi).
package com.huawei.appgallery.agd.core.api;

import android.content.Context;

import com.huawei.appgallery.agd.core.impl.AgdAdManager;
import com.huawei.appgallery.agd.core.impl.AgdCoreLog;

public final class AgdAdApi {
    private static final String TAG = "AgdAdApi";

    private static volatile boolean initSuccess;

    private static volatile RequestConfig requestConfig = new RequestConfig.Builder().build();

    private AgdAdApi() {
    }

    /**
     * Keeps the config and reports the outcome: a missing context or config fails with code 1.
     */
    public static void init(Context context, AgdAdConfig config, InitCallback callback) {
        if (context == null || config == null) {
            AgdCoreLog.INSTANCE.e(TAG, "init failed, context or config is null");
            if (callback != null) {
                callback.onInitFail(1, "context or config is null");
            }
            return;
        }
        AgdAdManager.init(config);
        initSuccess = true;
        AgdCoreLog.INSTANCE.i(TAG, "init success, media: " + config.getMediaPkgName());
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public static void setRequestConfig(RequestConfig config) {
        if (config != null) {
            requestConfig = config;
        }
    }
}
