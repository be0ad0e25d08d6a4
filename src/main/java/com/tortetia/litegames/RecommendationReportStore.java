package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Remembers that the personalised recommendation switch was reported to the server after the terms
 * were signed, and with which switch value, so the report is sent once.
 */
public final class RecommendationReportStore {
    private static final String PREFS_NAME = "recommendation_report";

    private static final String KEY_REPORT_STATUS = "report_status";

    private static final int NOT_REPORTED = -1;

    private static final RecommendationReportStore INSTANCE = new RecommendationReportStore();

    private RecommendationReportStore() {
    }

    public static RecommendationReportStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPrefs() {
        return ApplicationWrapper.getInstance().getContext()
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True once a report status was saved.
     */
    public boolean isReported() {
        return getPrefs().getInt(KEY_REPORT_STATUS, NOT_REPORTED) != NOT_REPORTED;
    }

    /**
     * Saves the switch value that the server accepted.
     */
    public void saveReportStatus(int reportStatus) {
        getPrefs().edit().putInt(KEY_REPORT_STATUS, reportStatus).apply();
    }
}
