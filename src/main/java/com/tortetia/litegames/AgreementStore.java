package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;

/**
 * Keeps the agreement values that the start-up flow saves, and reports the flow's traces,
 * failures and durations as analytics events.
 */
public final class AgreementStore {
    private static final String TAG = "AgreementStore";

    private static final String PREFS_NAME = "agreement_store";

    private static final String EVENT_ID = "startup_flow";

    private AgreementStore() {
    }

    private static SharedPreferences prefs() {
        Context context = ApplicationWrapper.getInstance().getContext();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves a string; written at once when sync is true, else in the background.
     */
    public static void saveStringValue(String key, String value, boolean sync) {
        SharedPreferences.Editor editor = prefs().edit().putString(key, value);
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Saves a long; written at once when sync is true, else in the background.
     */
    public static void saveLongValue(String key, long value, boolean sync) {
        SharedPreferences.Editor editor = prefs().edit().putLong(key, value);
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Reports a flow trace under the given code.
     */
    public static void report(String code, String trace) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", code);
        params.put("trace", trace);
        AnalyticsApi.onEvent(EVENT_ID, params);
    }

    /**
     * Reports a failed flow step with its code and reason.
     */
    public static void reportFailure(String code, String reason) {
        AppLogger2.logError(TAG, "startup failed, code=" + code + ", reason=" + reason);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", code);
        params.put("reason", reason);
        AnalyticsApi.onEvent(EVENT_ID, params);
    }

    /**
     * Reports how long a stage took since startTime (an AnalyticsUtils.now() value).
     */
    public static void reportDuration(String stage, long startTime) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("stage", stage);
        params.put("duration", String.valueOf(AnalyticsUtils.now() - startTime));
        AnalyticsApi.onEvent(EVENT_ID, params);
    }
}
