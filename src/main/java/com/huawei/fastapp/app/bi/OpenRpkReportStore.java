/*
 * Sends a store report under scene id "21" for a quick app launch through ReportOperationUtils. A
 * failure callback schedules one delayed retry on a shared thread pool. That retry passes a null
 * callback, so its own outcome is neither logged here nor retried.
 */
package com.huawei.fastapp.app.bi;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ThreadUtil;

/**
 * open app upload store
 */
public class OpenRpkReportStore {
    private static final int DELAY_TIME_1000 = 1000;
    private static final String FAST_APP_OPEN_RPK = "21";
    private static final String TAG = "OpenRpkReportStore";

    private static OpenRpkReportStore instance = new OpenRpkReportStore();

    private OpenRpkReportStore() {
    }

    public static OpenRpkReportStore getInstance() {
        return instance;
    }

    /**
     * open Rpk Report Store
     *
     * @param context the current running context of the application.
     * @param packageName the package name of the app.
     * @param source  the source of the app.
     */
    public void openRpkStoreupload(final Context context, final String packageName, final String source) {
        FastLogUtils.i(TAG, " openRpkStoreupload source = " + source);
        // A null context stops the report before any request is made, so no retry happens either.
        if (context == null) {
            FastLogUtils.e(TAG, "openRpkStoreupload context is null");
            return;
        }
        ReportOperationUtils.openRpkReportStore(context, FAST_APP_OPEN_RPK, packageName, source,
            new ReportOperationUtils.IResponseCallback() {
                @Override
                public void onFail() {
                    FastLogUtils.iF(TAG, "open rpk report store failed！");
                    // The retry is queued rather than run inline, so the one-second wait happens
                    // on a pool thread instead of the thread that delivered onFail.
                    retryReportStore(context, FAST_APP_OPEN_RPK, packageName, source);
                }

                @Override
                public void onSuccess(final String response) {
                    FastLogUtils.d(TAG, "open rpk report store success.");
                }
            });
    }

    private void retryReportStore(final Context context, final String sceneId,
        final String packageName, final String source) {
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(DELAY_TIME_1000);
                    FastLogUtils.iF(TAG, "open rpk report store failed, retry after one second！");
                    // A null callback ends the chain: this second attempt is the last, whatever
                    // its result.
                    ReportOperationUtils.openRpkReportStore(context, sceneId, packageName, source, null);
                } catch (InterruptedException exception) {
                    // An interrupt during the pause skips the retry and only logs the message.
                    FastLogUtils.e(TAG, "retry report store failed：" + exception.getMessage());
                }
            }
        });
    }
}
