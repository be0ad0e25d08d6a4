package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.app.bi.BIHelper;
import com.huawei.fastapp.app.bi.HiAnalyticsManager;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.LinkedHashMap;

/**
 * Reports the engine's operation, exit and launch events to analytics, each with the user id of
 * the current BI configuration.
 */
public final class BiEventManager {
    private static final String TAG = "BiEventManager";

    private static final String EVENT_OPERATION = "operation";

    private static final String EVENT_APP_EXIT = "appExit";

    private static final String EVENT_LAUNCH = "appLaunch";

    private static final BiEventManager INSTANCE = new BiEventManager();

    private BiEventManager() {
    }

    public static BiEventManager getInstance() {
        return INSTANCE;
    }

    /**
     * An operation of the given type, with whether its checkbox was ticked and its source and
     * destination.
     */
    public void reportOperationEvent(Context context, String type, String oper, int checkboxMarked, String src,
        String dst) {
        LinkedHashMap<String, String> map = newMap();
        map.put("type", type);
        map.put("oper", oper);
        map.put("checkboxMarked", String.valueOf(checkboxMarked));
        map.put("src", src);
        map.put("dst", dst);
        report(context, EVENT_OPERATION, map);
    }

    public void reportAppExit(Context context, String param) {
        LinkedHashMap<String, String> map = newMap();
        map.put("param", param);
        report(context, EVENT_APP_EXIT, map);
    }

    /**
     * A quick app launch, with the tag of the BI configuration in use (service or system).
     */
    public void reportLaunch(Context context, String pkgName, String tag) {
        LinkedHashMap<String, String> map = newMap();
        map.put("packageName", pkgName);
        map.put("tag", tag);
        report(context, EVENT_LAUNCH, map);
    }

    private static LinkedHashMap<String, String> newMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", BIHelper.getConfig().getUserId());
        return map;
    }

    private static void report(Context context, String eventId, LinkedHashMap<String, String> map) {
        if (context == null) {
            FastLogUtils.e(TAG, "report " + eventId + ": context is null");
            return;
        }
        HiAnalyticsManager.onEventAndReport(context, BIHelper.getConfig(), eventId, map);
        FastLogUtils.i(TAG, eventId + " " + map);
    }
}
