/*
 * Reports an rpk open to the store through ReportOperationUtils with a fixed type code. If the
 * first report fails, one more attempt is run one second later on TaskRunner. That retry passes a
 * null callback, so it never retries again.
 */
package com.huawei.fastapp.app;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.TaskRunner;

/**
 * Report rpk open event to the app store.
 */
public class OpenRpkStoreReporter {
    private static final String TAG = "OpenRpkReportStore";

    private static OpenRpkStoreReporter instance = new OpenRpkStoreReporter();

    private OpenRpkStoreReporter() {
    }

    public static OpenRpkStoreReporter getInstance() {
        return instance;
    }

    private void retryStoreReport(Context context, String type, String pkg, String from) {
        // The delay runs on TaskRunner rather than the caller's thread, so the failure callback
        // returns at once.
        TaskRunner.instance.execute4(() -> {
                try {
                    Thread.sleep(1000L);
                    FastLogUtils.iF(TAG, "open rpk report store failed, retry after one second！");
                    // A null callback here keeps the retry to a single attempt.
                    ReportOperationUtils.reportRpkOpen(context, type, pkg, from, null);
                } catch (InterruptedException e) {
                    FastLogUtils.e(TAG, "retry report store failed：" + e.getMessage());
                }
        });
    }

    /**
     * 上报rpk打开事件至应用商店
     *
     * @param context   Context
     * @param packageName rpk包名
     * @param from source信息
     */
    public void uploadOpenRpkReport(final Context context, String packageName, final String from) {
        FastLogUtils.i(TAG, " openRpkStoreupload source = " + from);
        // The source is logged before this check, so even a call with a null context leaves a log
        // line.
        if (context == null) {
            FastLogUtils.e(TAG, "openRpkStoreupload context is null");
            return;
        }
        final String type = "21";
        final String pkg = packageName;

        ReportOperationUtils.reportRpkOpen(context, type, pkg, from,
                new ReportOperationUtils.SignCallback() {
                    @Override
                    public void onFail() {
                        FastLogUtils.iF(TAG, "open rpk report store failed！");
                        retryStoreReport(context, type, pkg, from);
                    }

                    @Override
                    public void onSuccess2(String result) {
                        FastLogUtils.d(TAG, "open rpk report store success.");
                    }
            });
    }
}
