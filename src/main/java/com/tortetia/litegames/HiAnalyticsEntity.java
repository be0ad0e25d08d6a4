package com.tortetia.litegames;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;

import java.util.LinkedHashMap;

/**
 * Reports the GEP SDK's events to the analytics instance that {@link HiAnalyticsInitializer} made.
 * Before that init, events are dropped.
 */
public final class HiAnalyticsEntity {
    private static final String TAG = "HiAnalyticsEntity";

    private static final HiAnalyticsEntity INSTANCE = new HiAnalyticsEntity();

    private HiAnalyticsEntity() {
    }

    public static HiAnalyticsEntity getInstance() {
        return INSTANCE;
    }

    /**
     * Reports one event with its codes and the host package name.
     *
     * @param event the event id
     * @param resultCode the result code of the call
     * @param result the result of the call
     * @param returnCode the code returned to the page
     */
    public void report(String event, int resultCode, int result, int returnCode) {
        String serviceTag = HiAnalyticsInitializer.getServiceTag();
        HiAnalyticsInstance instance = serviceTag == null ? null : HiAnalyticsManager.getInstanceByTag(serviceTag);
        if (instance == null) {
            GEPLog.w(TAG, "report failed, hianalytics not initialized: " + event);
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("packageName", HiAnalyticsConfig.getPackageName());
        params.put("resultCode", String.valueOf(resultCode));
        params.put("result", String.valueOf(result));
        params.put("returnCode", String.valueOf(returnCode));
        instance.onEvent(HiAnalyticsType.HIANALYTICS_OPERATION.getValue(), event, params);
    }
}
