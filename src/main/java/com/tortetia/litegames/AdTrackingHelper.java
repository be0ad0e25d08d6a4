package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.bireport.api.BiReporter;

import java.util.LinkedHashMap;

/**
 * BI events of the ad-free entrance: the click on an entrance, and the result of consuming an
 * ad-free right.
 */
public class AdTrackingHelper {
    private static final String TAG = "AdTrackingHelper";

    private static final String EVENT_ENTRANCE_CLICK = "adFreeEntranceClick";

    private static final String EVENT_CONSUME_RESULT = "adFreeConsumeResult";

    /**
     * The entrance number reported for an entrance type: "1" success, "2" reminder for mini game
     * users, "3" reminder for other users; "0" for any other type.
     */
    public static String getTrackingEvent(String adType) {
        if ("adFreeSuccess".equals(adType)) {
            return "1";
        } else if ("mgUserAdFreeReminder".equals(adType)) {
            return "2";
        } else if ("nonMgUserAdFreeReminder".equals(adType)) {
            return "3";
        }
        return "0";
    }

    /**
     * Reports a click on the entrance given by getTrackingEvent.
     */
    public static void reportClick(Context context, String entrance) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("entrance", entrance);
        report(context, EVENT_ENTRANCE_CLICK, params);
    }

    /**
     * Reports how consuming an ad-free right ended: result is the server's answer ("succ" for
     * success, "non_mg" outside the mini game app), code is "0" when the server answered or the
     * error code when it did not.
     */
    public static void trackResult(Context context, String result, String code) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("result", result);
        params.put("code", code);
        report(context, EVENT_CONSUME_RESULT, params);
    }

    private static void report(Context context, String event, LinkedHashMap<String, String> params) {
        if (context == null) {
            FastLogUtils.eF(TAG, "report " + event + " without context");
            return;
        }
        BiReporter.recordEventWithUserExp(context.getApplicationContext(), BiHelper.refreshConfig(), event, params);
        FastLogUtils.iF(TAG, "report " + event + ": " + params);
    }
}
