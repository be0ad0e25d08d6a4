/*
 * Uploads a quick-app open record through ReportOperationUtils.reportRpkOpen with a fixed report
 * type. onFail hands a task to ThreadUtil.INSTANCE that sleeps one second and sends again with a
 * null callback, so the retry itself is not retried. Success is only logged.
 */
package com.huawei.fastapp.app;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ThreadUtil;

public class OpenRpkReportStore {
    private static OpenRpkReportStore INSTANCE = new OpenRpkReportStore();

    private static final String TAG = "OpenRpkReportStore";

    private static final String REPORT_TYPE = "21";

    private static final int RETRY_DELAY_MILLIS = 1000;

    private OpenRpkReportStore() {
    }

    /**
     * Runs on a ThreadUtil worker, so the one-second sleep does not block the caller; an interrupt
     * during the sleep drops the retry after logging.
     */
    private static void retryReport(Context context, String reportType, String packageName, String source) {
        try {
            // 延迟1000ms后重试上报
            Thread.sleep(RETRY_DELAY_MILLIS);
            FastLogUtils.iF(TAG, "open rpk report store failed, retry after one second！");
            ReportOperationUtils.reportRpkOpen(context, reportType, packageName, source, null);
        } catch (InterruptedException e) {
            FastLogUtils.e(TAG, "retry report store failed：" + e.getMessage());
        }
    }

    private void scheduleRetry(Context context, String reportType, String packageName, String source) {
        ThreadUtil.INSTANCE.execute(() -> retryReport(context, reportType, packageName, source));
    }

    /**
     * getInstance
     *
     * @return OpenRpkReportStore
     */
    public static OpenRpkReportStore getInstance() {
        return INSTANCE;
    }

    /**
     * A null context is rejected before any send; packageName and source are passed through
     * unchecked.
     */
    public void uploadReport(Context context, String packageName, String source) {
        FastLogUtils.i(TAG, " openRpkStoreupload source = " + source);
        if (context == null) {
            FastLogUtils.e(TAG, "openRpkStoreupload context is null");
            return;
        }
        ReportOperationUtils.reportRpkOpen(context, REPORT_TYPE, packageName, source, new ReportOperationUtils.SignCallback() {
            @Override
            public void onFail() {
                FastLogUtils.iF(TAG, "open rpk report store failed！");
                // The retry reuses REPORT_TYPE and the original package and source.
                scheduleRetry(context, REPORT_TYPE, packageName, source);
            }

            @Override
            public void onSuccess2(String result) {
                FastLogUtils.d(TAG, "open rpk report store success.");
            }
        });
    }
}
