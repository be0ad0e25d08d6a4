package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.LiteInitParams;
import com.huawei.hianalytics.process.HiAnalyticsInstance;

/**
 * Sets up the analytics instance that the GEP SDK reports to: its events go to the collect URL of
 * the init parameters, under their service tag.
 */
public final class HiAnalyticsInitializer {
    private static final String TAG = "HiAnalyticsInitializer";

    private static volatile String serviceTag;

    private HiAnalyticsInitializer() {
    }

    /**
     * Needs a context, a collect URL and a service tag; without any of them no instance is made
     * and later reports are dropped.
     *
     * @param params the init parameters of the host app
     */
    public static void init(LiteInitParams params) {
        Context context = params.getContext();
        String url = params.getHAUrl();
        String tag = params.getServiceTag();
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(tag)) {
            GEPLog.w(TAG, "init hianalytics failed, params invalid");
            return;
        }
        com.huawei.hianalytics.process.HiAnalyticsConfig config =
            new com.huawei.hianalytics.process.HiAnalyticsConfig.Builder().setCollectURL(url).build();
        HiAnalyticsInstance instance = new HiAnalyticsInstance.Builder(context).setOperConf(config).refresh(tag);
        if (instance == null) {
            GEPLog.w(TAG, "init hianalytics failed, no instance");
            return;
        }
        serviceTag = tag;
        GEPLog.i(TAG, "init hianalytics success");
    }

    /**
     * @return the service tag of the instance made by init, or null before a successful init
     */
    public static String getServiceTag() {
        return serviceTag;
    }
}
