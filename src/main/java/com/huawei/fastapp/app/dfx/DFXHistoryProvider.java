/*
 * Reports calls made to a history provider by other apps as a "historyProvider" analytics event.
 * report checks the context, drops calls whose caller package equals this app's own package, looks
 * up the caller's version name and fills a Bean. reportHistoryProviderCall then builds the
 * key-value map and sends it from a task on the background executor, so the caller does not wait
 * for the send. The Bean is read inside that task, so changes made to it after the call but before
 * the task runs show up in the report.
 */
package com.huawei.fastapp.app.dfx;

import android.content.Context;

import com.huawei.fastapp.api.utils.PackageUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.BackgroundExecutor;
import com.huawei.fastapp.app.bi.BIHelper;
import com.huawei.fastapp.app.bi.HiAnalyticsManager;
import com.huawei.fastapp.utils.HostUtil;

import java.util.LinkedHashMap;

/**
 * history provider dfx
 */
public class DFXHistoryProvider {

    private static final String TAG = "DFXHistoryProvider";

    /**
     * A null callerPkg is not treated as a self-call; it is passed to the version lookup as is and
     * reported as null.
     */
    public static void report(Context context, String callerPkg, String result, String desc, int count) {
        if (context == null) {
            FastLogUtils.eF(TAG, "report error, context is null");
            return;
        }
        // calls from this app itself are not reported
        if ((callerPkg != null) && callerPkg.equals(context.getPackageName())) {
            FastLogUtils.i(TAG, "context.getPackageName()" + context.getPackageName());
            return;
        }
        Bean bean = new Bean();
        bean.setCallerPkg(callerPkg);
        bean.setCallerPkgVersion(PackageUtils.getVersionName(context, callerPkg));
        bean.setResult(result);
        bean.setDesc(desc);
        bean.setCount(count);
        reportHistoryProviderCall(context, bean);
    }

    /**
     * Public, so it can be called directly with a prepared Bean; the context null check is
     * repeated inside the task because this entry point does not go through report's check.
     */
    public static void reportHistoryProviderCall(final Context context, final Bean bean) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FastLogUtils.d(TAG, "reportHistoryProviderCall");
                if (context == null) {
                    FastLogUtils.e(TAG, "reportAPKSignature error context is null");
                    return;
                }
                // LinkedHashMap keeps insertion order, so the keys are reported in the order they
                // are put here.
                LinkedHashMap<String, String> keyValues = new LinkedHashMap<String, String>();
                keyValues.put("appPackageName", context.getPackageName());
                keyValues.put("version", FastUtils.getAppVersionName(context));
                // Package name of the APP that initiates the call.
                keyValues.put("callerPkg", bean.getCallerPkg());
                // Version of the APP that initiates the call.
                keyValues.put("callerPkgVersion", bean.getCallerPkgVersion());
                keyValues.put("result", bean.getResult());
                keyValues.put("desc", bean.getDesc());
                // Concatenating with an empty string turns the int into its decimal text, for
                // example 3 becomes "3".
                keyValues.put("count", bean.getCount() + "");
                HiAnalyticsManager.onEventAndReport(context, BIHelper.getConfig(), "historyProvider", keyValues);
                FastLogUtils.d(TAG, "historyProvider: " + keyValues.toString());
            }
        };
        BackgroundExecutor.INSTANCE.execute(runnable);
    }

    /**
     * Plain holder passed from report to the background task; report sets every field through its
     * setter and the task reads each one once.
     */
    public static class Bean {
        /**
         * Package name of the APP that initiates the call
         */
        private String callerPkg;
        /**
         * Version of the APP that initiates the call
         */
        private String callerPkgVersion;
        /**
         * Result of the call
         */
        private String result;
        /**
         * Description of the result
         */
        private String desc;

        /**
         * Call quantity
         */
        private int count;

        public String getDesc() {
            return desc;
        }

        public String getCallerPkgVersion() {
            return callerPkgVersion;
        }

        public String getCallerPkg() {
            return callerPkg;
        }

        public String getResult() {
            return result;
        }

        public void setCallerPkg(String callerPkg) {
            this.callerPkg = callerPkg;
        }

        public int getCount() {
            return count;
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
