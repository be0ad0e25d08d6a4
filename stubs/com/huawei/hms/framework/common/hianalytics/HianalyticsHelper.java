// Stand-in for HMS Core's HianalyticsHelper: the kits' maintenance events, recorded locally through
// the analytics stand-in (HiAnalyticsInstance of the set tag, report type 1), only after the host
// has allowed it with enablePrivacyPolicy(true). Nothing is sent.
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.ExecutorsUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HianalyticsHelper {
    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private static final int MAINTENANCE = 1;

    private final ExecutorService reportExecutor =
        Executors.newSingleThreadExecutor(ExecutorsUtils.createThreadFactory("ha_report"));

    private volatile String haTag = "networkkit";

    private volatile boolean enabled;

    private HianalyticsHelper() {
    }

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public void setHaTag(String tag) {
        if (tag != null && !tag.isEmpty()) {
            haTag = tag;
        }
    }

    public void enablePrivacyPolicy(boolean enable) {
        enabled = enable;
    }

    public boolean isEnableReportNoSeed(Context context) {
        return enabled && context != null;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    public void onEvent(Map<String, String> data, String eventId) {
        Context context = ContextHolder.getAppContext();
        if (!isEnableReportNoSeed(context)) {
            return;
        }
        HiAnalyticsInstance instance = new HiAnalyticsInstance.Builder(context).create(haTag);
        if (instance != null) {
            instance.onEvent(MAINTENANCE, eventId, new LinkedHashMap<>(data));
            instance.onReport(MAINTENANCE);
        }
    }

    public void reportException(Throwable t, String eventId) {
        if (t == null || !isEnableReportNoSeed(ContextHolder.getAppContext())) {
            return;
        }
        final LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("exception_name", t.getClass().getName());
        data.put("message", String.valueOf(t.getMessage()));
        StackTraceElement[] trace = t.getStackTrace();
        if (trace.length > 0) {
            data.put("crash_at", trace[0].toString());
        }
        reportExecutor.execute(() -> onEvent(data, eventId));
    }
}
