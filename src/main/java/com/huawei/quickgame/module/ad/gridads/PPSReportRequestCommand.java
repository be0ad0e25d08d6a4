/*
 * Sends a report to a given URL and only logs the outcome. sendRequest drops null contexts and
 * empty URLs, then hands the URL to PPSReportRequest with a callback. That callback logs failures,
 * HTTP errors and the status of the first result. Nothing is returned to the caller and no state
 * is kept, so each call stands alone.
 */
package com.huawei.quickgame.module.ad.gridads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.ad.gridads.bean.Result;
import com.huawei.quickgame.module.ad.gridads.request.PPSReportRequest;
import com.huawei.quickgame.module.ad.gridads.response.PPSReportResponse;

import java.util.List;

public class PPSReportRequestCommand {
    private static final String TAG = "PPSReportRequestCommand";

    /**
     * Returns as soon as the request is handed off; the outcome shows up only in the log lines
     * written by the callback.
     */
    public void sendRequest(Context context, String reportUrl) {
        if (context == null) {
            FastLogUtils.eF(TAG, "sendRequest() context is null.");
            return;
        }
        if (TextUtils.isEmpty(reportUrl)) {
            FastLogUtils.eF(TAG, "sendRequest() url is empty.");
            return;
        }

        new PPSReportRequest(context).request(reportUrl, new BaseHttpRequest.RequestCallback<PPSReportResponse>() {
            @Override
            public void onFail(int code, String reason) {
                FastLogUtils.eF(TAG, "onFail() code: " + code + ", reason: " + reason);
            }

            @Override
            public void onHttpError(int code, @Nullable Throwable throwable) {
                FastLogUtils.eF(TAG, "onHttpError() code: "
                                    + code + ", throwable: " + (throwable == null ? "" : throwable.getMessage()));
            }

            @Override
            public void onSuccess(PPSReportResponse response) {
                FastLogUtils.iF(TAG, "onSuccess().");
                // Only the first entry of the result list is inspected; any further entries are
                // ignored.
                List<Result> resultList = response.getResult();
                if (CollectionUtils.isEmpty(resultList)) {
                    FastLogUtils.eF(TAG, "onSuccess() resultList is empty.");
                    return;
                }

                Result result = resultList.get(0);
                if (result == null) {
                    FastLogUtils.eF(TAG, "onSuccess() resultItem is null.");
                    return;
                }

                // result.isOK decides between the success log and an error log that carries the
                // entry's retcode.
                if (result.isOK()) {
                    FastLogUtils.iF(TAG, "onSuccess() result is success.");
                } else {
                    FastLogUtils.eF(TAG, "onSuccess() retcode: " + result.getRetcode());
                }
            }
        });
    }
}
