/*
 * Records calls made into this app by other packages as a "historyProvider" analytics event.
 * reportHistory checks the context, ignores calls from the host package itself, packs the caller
 * details into a HistoryRecord and passes it to sendHistoryReport. sendHistoryReport wraps map
 * building and event recording in a Runnable handed to BiReportManager.execute, so that work runs
 * through the manager instead of inline. HistoryRecord is a plain mutable holder carrying the
 * values between the two steps.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.huawei.quickgame.bireport.api.BiReporter;

import java.util.LinkedHashMap;

/**
 * DfxHistoryReporter
 */
public class DfxHistoryReporter {
    private static final String TAG = "DFXHistoryProvider";

    /**
     * reportHistory
     *
     * @param context    context
     * @param callerPkg  caller packagename
     * @param result     success or fail
     * @param desc       error message
     * @param invokeType invoked times
     */
    public static void reportHistory(Context context,
        String callerPkg, String result, String desc, int invokeType) {
        // A null context is only logged; nothing is recorded or sent.
        if (context == null) {
            FastLogUtils.eF(TAG, "report error, context is null");
            return;
        }
        // Calls from this same package are skipped. A null callerPkg is not filtered and is still
        // reported.
        if (callerPkg != null && callerPkg.equals(context.getPackageName())) {
            FastLogUtils.i(TAG, "context.getPackageName()" + context.getPackageName());
            return;
        }
        HistoryRecord record = new HistoryRecord();
        record.setCallerPkg(callerPkg);
        // The caller's version is looked up here, on the calling thread, before the task is
        // queued.
        record.setCallerPkgVersion(PackageUtils.getVersionName(context, callerPkg));
        record.setResult(result);
        record.setDesc(desc);
        // invokeType is stored as the count, which later becomes text, so 3 is sent as "3".
        record.setCount(invokeType);
        sendHistoryReport(context, record);
    }

    /**
     * Public, so a prebuilt record can be sent without the checks in reportHistory.
     */
    public static void sendHistoryReport(final Context context, final HistoryRecord record) {
        Runnable biTask = new Runnable() {

            @Override
            public void run() {
                FastLogUtils.d(TAG, "reportHistoryProviderCall");
                // This check is repeated inside the task because callers of sendHistoryReport
                // bypass the one in reportHistory.
                if (context == null) {
                    FastLogUtils.e(TAG, "reportAPKSignature error context is null");
                    return;
                }
                // LinkedHashMap keeps insertion order, so the event fields and the debug log line
                // follow the order of the puts below.
                LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
                // host pkg name
                eventMap.put("appPackageName", context.getPackageName());
                // host pkg version
                eventMap.put("version", FastUtils.getAppVersionName(context));
                // caller pkg name
                eventMap.put("callerPkg", record.getCallerPkg());
                // caller pkg version
                eventMap.put("callerPkgVersion", record.getCallerPkgVersion());
                // result
                eventMap.put("result", record.getResult());
                // desc
                eventMap.put("desc", record.getDesc());
                // count
                eventMap.put("count", "" + record.getCount());

                // BiHelper.refreshConfig is called each time an event is recorded.
                BiReporter.recordEventWithUserExp(context, BiHelper.refreshConfig(), "historyProvider", eventMap);
                FastLogUtils.d(TAG, "historyProvider: " + eventMap.toString());
            }

        };
        // Only queues the task; no result or error comes back to the caller.
        BiReportManager.getInstance().execute(biTask);
    }

    /**
     * Has no validation: strings stay null and count stays 0 until set.
     */
    public static class HistoryRecord {

        private String callerPkg;

        private String callerPkgVersion;

        private String result;

        private String desc;

        private int count;

        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public String getResult() {
            return result;
        }

        public String getCallerPkg() {
            return callerPkg;
        }

        public String getCallerPkgVersion() {
            return callerPkgVersion;
        }

        public void setCallerPkg(String callerPkg) {
            this.callerPkg = callerPkg;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setCallerPkgVersion(String callerPkgVersion) {
            this.callerPkgVersion = callerPkgVersion;
        }

    }
}
