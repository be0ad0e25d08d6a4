// Stand-in for the HMS ML SDK's analytics holder: the steps of an event are collected by name and
// recorded locally (to the Android log) when the event is saved; nothing is sent.
package com.huawei.hms.mlsdk.model.download.custommodel;

import android.os.Bundle;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsHolder {
    private AnalyticsHolder() {
    }

    public enum AnalyticsEvents {
        INSTANCE;

        private static final String TAG = "MLAnalytics";

        private final Map<String, List<String>> pending = new HashMap<>();

        /**
         * Adds a step with its data to the event of that name.
         */
        public synchronized void reportEvent(String eventName, int step, Bundle data) {
            StringBuilder text = new StringBuilder().append(step);
            if (data != null) {
                for (String key : data.keySet()) {
                    text.append(' ').append(key).append('=').append(data.get(key));
                }
            }
            List<String> steps = pending.get(eventName);
            if (steps == null) {
                steps = new ArrayList<>();
                pending.put(eventName, steps);
            }
            steps.add(text.toString());
        }

        /**
         * Records the event's steps in one line and starts it afresh.
         */
        public synchronized void saveAndReportEvent(String eventName) {
            List<String> steps = pending.remove(eventName);
            if (steps != null) {
                SmartLog.i(TAG, eventName + " " + steps);
            }
        }
    }
}
