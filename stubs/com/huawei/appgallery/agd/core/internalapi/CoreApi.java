// Stand-in for the AGD ads kit's server calls. No ad server is reachable here: the media
// parameters query and the ad (card data) query fail through their callbacks with "no ad", and
// ad events are only logged.
package com.huawei.appgallery.agd.core.internalapi;

import com.huawei.appgallery.agd.core.api.AdSlot;
import com.huawei.appgallery.agd.core.impl.AgdCoreLog;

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

    public static void reportEvent(String slotId, OpenEventInfo eventInfo) {
        AgdCoreLog.INSTANCE.i(TAG, "reportEvent slot " + slotId + ": " + eventInfo + " (not sent, " + NO_SERVICE + ")");
    }
}
