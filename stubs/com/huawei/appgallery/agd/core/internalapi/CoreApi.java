// Stand-in for the AGD ads kit's server calls. No ad server is reachable here: the media
// parameters, ad (card data) and config list queries fail through their callbacks with "no ad"
// (code 4), and ad events are only logged.
package com.huawei.appgallery.agd.core.internalapi;

import com.huawei.appgallery.agd.core.api.AdSlot;
import com.huawei.appgallery.agd.core.impl.AgdCoreLog;

import java.util.Arrays;

public final class CoreApi {
    private static final String TAG = "CoreApi";

    /**
     * No ad data for the request (the code the callers map to "no ad").
     */
    private static final int NO_AD = 4;

    private static final String NO_SERVICE = "no ad service reachable";

    private CoreApi() {
    }

    public static void queryMediaParams(IQueryMediaParams.Callback callback) {
        AgdCoreLog.INSTANCE.i(TAG, "queryMediaParams: " + NO_SERVICE);
        if (callback != null) {
            callback.onFail(NO_AD, NO_SERVICE);
        }
    }

    public static void queryCardData(AdSlot adSlot, IQueryCardData.Callback callback) {
        AgdCoreLog.INSTANCE.i(TAG, "queryCardData " + adSlot + ": " + NO_SERVICE);
        if (callback != null) {
            callback.onFail(NO_AD, NO_SERVICE);
        }
    }

    public static void queryConfigList(String[] configKeys, IQueryConfigList.Callback callback) {
        AgdCoreLog.INSTANCE.i(TAG, "queryConfigList " + Arrays.toString(configKeys) + ": " + NO_SERVICE);
        if (callback != null) {
            callback.onFail(NO_AD, NO_SERVICE);
        }
    }

    public static void reportEvent(String slotId, OpenEventInfo eventInfo) {
        AgdCoreLog.INSTANCE.i(TAG, "reportEvent slot " + slotId + ": " + eventInfo + " (not sent, " + NO_SERVICE + ")");
    }
}
