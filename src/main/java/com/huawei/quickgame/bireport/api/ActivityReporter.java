/*
 * Each call opens a fresh session in ReportSession before anything else. It then builds an ordered
 * map of the session id, the activity's class name and its task id, records it as one
 * user-experience event through BiReporter on the caller's thread, and logs the session id.
 */
package com.huawei.quickgame.bireport.api;

import android.app.Activity;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.LinkedHashMap;

/**
 * Reports the creation of a loader activity and opens the report session that its duration is
 * later counted against (see DurationReporter).
 */
public final class ActivityReporter {
    private static final String TAG = "ActivityReporter";

    private static final String EVENT_ACTIVITY_CREATED = "activityCreated";

    private ActivityReporter() {
    }

    public static void onActivityCreated(Activity activity) {
        // The session starts even when activity is null, so a later duration report is timed from
        // this call.
        String sessionId = ReportSession.start();
        if (activity == null) {
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("sessionId", sessionId);
        mapValue.put("activity", activity.getClass().getSimpleName());
        mapValue.put("taskId", String.valueOf(activity.getTaskId()));
        BiReporter.recordEventWithUserExp(activity.getApplicationContext(), BiHelper.refreshConfig(),
            EVENT_ACTIVITY_CREATED, mapValue);
        FastLogUtils.d(TAG, "activity created, session " + sessionId);
    }
}
