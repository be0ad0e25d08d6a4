package com.huawei.appmarket.framework.bean.dailyreport;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps each start type's report to once a day: a start type is due until a report under it
 * ("type|serviceType") has been marked today.
 */
public class DailyReportManager {
    private static final String TAG = "DailyReportManager";

    private static final String PREFS_NAME = "daily_report_records";

    private static final DailyReportManager INSTANCE = new DailyReportManager();

    private DailyReportManager() {
    }

    public static DailyReportManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences getPrefs() {
        return ApplicationWrapper.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
    }

    /**
     * @param type the start type, e.g. "desktop" or "thirdapi".
     * @return true unless a report of this start type was marked today.
     */
    public synchronized boolean needReport(String type) {
        String today = today();
        String prefix = type + "|";
        for (Map.Entry<String, ?> entry : getPrefs().getAll().entrySet()) {
            if ((entry.getKey().equals(type) || entry.getKey().startsWith(prefix)) && today.equals(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks today's report under the key, e.g. "desktop|5" for a desktop start of service type 5.
     */
    public synchronized void markReported(String key, int serviceType) {
        HiAppLog.i(TAG, "markReported " + key + ", serviceType " + serviceType);
        getPrefs().edit().putString(key, today()).apply();
    }
}
