/*
 * Asynchronously asks GRS for the URL map of the SDK's service name, with the country fixed to CN.
 * On success the map goes into a static cache shared by all instances, and its HAURL entry is
 * passed with the constructor's context to ImPromotionClient to start analytics. Failures and
 * empty maps are only logged.
 */
package com.huawei.gamecenter.gepsdk.promotion;

import android.content.Context;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.huawei.gamecenter.gepsdk.promotion.api.ImPromotionClient;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * gep grs获取指定url客户端
 */
public class GepGrsClient {
    private static final String TAG = "GepGrsClient";

    private static final String GRS_SERVICE_NAME = "com.huawei.game.gep.android.sdk";

    private static final String GEP_COUNTRY = "CN";

    private static final String HA_URL = "HAURL";

    /**
     * Static and keyed only by CN, so each successful query replaces the previous map for every
     * instance.
     */
    private static final Map<String, Map<String, String>> URL_CACHE = new HashMap<>();

    private WeakReference<Context> contextRef;

    public GepGrsClient(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * GrsClient uses the context passed here, while the callback uses the one weakly held from the
     * constructor, so the two may differ.
     */
    public void fetchGrsUrls(Context context) {
        GrsBaseInfo baseInfo = new GrsBaseInfo();
        baseInfo.setSerCountry(GEP_COUNTRY);
        GrsClient grsClient = new GrsClient(context, baseInfo);
        grsClient.ayncGetGrsUrls(GRS_SERVICE_NAME, new GrsQueryCallback());
    }


    private class GrsQueryCallback implements IQueryUrlsCallBack {
        @Override
        public void onCallBackFail(int errorCode) {
            GEPLog.w(TAG, "GepSDK Get url from GRS_SDK failed, code : " + errorCode);
        }

        @Override
        public void onCallBackSuccess(Map<String, String> map) {
            if (map == null || map.isEmpty()) {
                GEPLog.w(TAG, "onCallBackSuccess,but grs map returned is empty");
                return;
            }
            URL_CACHE.put(GEP_COUNTRY, map);
            // The context is null if it was collected, and map.get returns null when the HAURL key
            // is absent. Both are passed on unchecked.
            Context context = null == contextRef ? null : contextRef.get();
            // grs返回成功后，初始化hiAnalytics
            ImPromotionClient.getInstance().initHiAnalytics(context, map.get(HA_URL));
        }
    }
}
