/*
 * Sends a "historyProvider" analytics event about a call made by another package. report rejects a
 * null context and skips calls whose caller is this same package. It gathers the caller's package,
 * its version, the result, a description and a count into a ReportData. sendReport then hands a
 * runnable to AsyncExecutor, which builds the event parameters from that data and fires them
 * through BiReporter on the default channel.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.app.utils.BooleanUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.AsyncExecutor;
import com.huawei.quickgame.bireport.api.BiReporter;
import com.huawei.quickgame.bireport.api.ReportChannel;

import java.util.LinkedHashMap;

public class HistoryReporter {
    public static void report(Context context, String callerPkg, String result, String desc, int count) {
        if (context == null) {
            FastLogUtils.eF("DFXHistoryProvider", "report error, context is null");
            return;
        }

        // A null callerPkg fails this test, so such a call is still reported with a null caller.
        if (callerPkg != null && callerPkg.equals(context.getPackageName())) {
            FastLogUtils.i("DFXHistoryProvider", "context.getPackageName()" + context.getPackageName());
            return;
        }

        ReportData reportData = new ReportData();
        reportData.setCallerPkg(callerPkg);
        // The version is looked up for the caller's package, not for this app. The host app's own
        // version is added later, inside the runnable.
        reportData.setCallerPkgVersion(PackageUtils2.getVersionNameSafe(context, callerPkg));
        reportData.setResult(result);
        reportData.setDesc(desc);
        reportData.setCount(count);
        sendReport(context, reportData);
    }

    /**
     * This method is public and can be called without going through report, so it neither checks
     * the self-call case nor fills in the caller version.
     */
    public static void sendReport(Context context, ReportData reportData) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FastLogUtils.d("DFXHistoryProvider", "reportHistoryProviderCall");
                // The context is checked again because direct callers of sendReport skip the null
                // check that report performs.
                if (context == null) {
                    FastLogUtils.e("DFXHistoryProvider", "reportAPKSignature error context is null");
                    return;
                }
                // LinkedHashMap keeps the keys in insertion order, so the event parameters and the
                // debug log list them in the order they are put in below.
                LinkedHashMap<String, String> params = new LinkedHashMap();
                params.put("appPackageName", context.getPackageName());
                params.put("version", BooleanUtils.getAppVersion(context));
                params.put("callerPkg", reportData.getCallerPkg());
                params.put("callerPkgVersion", reportData.getCallerPkgVersion());
                params.put("result", reportData.getResult());
                params.put("desc", reportData.getDesc());
                // The count is turned into text because every event parameter is a String. For
                // example, 3 becomes "3".
                params.put("count", reportData.getCount() + "");
                BiReporter.onEvent(context, ReportChannel.getDefault(), "historyProvider", params);
                FastLogUtils.d("DFXHistoryProvider", "historyProvider: " + params.toString());
            }
        };
        AsyncExecutor.getInstance().execute(runnable);

    }

    /**
     * A plain holder with no validation: any field not set stays null, and count stays 0.
     */
    public static class ReportData {
        private String callerPkg;
        private String callerPkgVersion;
        private int count;
        private String desc;
        private String result;

        public String getCallerPkg() {
            return this.callerPkg;
        }

        public String getCallerPkgVersion() {
            return this.callerPkgVersion;
        }

        public int getCount() {
            return this.count;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getResult() {
            return this.result;
        }

        public void setCallerPkg(String callerPkg) {
            this.callerPkg = callerPkg;
        }

        public void setCallerPkgVersion(String callerPkgVersion) {
            this.callerPkgVersion = callerPkgVersion;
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
    }
}
