/*
 * Sends a report request to a given URL and only logs how it turned out. sendRequest checks its
 * inputs, builds a GEPReportRequest and hands it a callback whose failure, HTTP-error and success
 * branches each just write a log line, so the caller never receives a result.
 */
package com.huawei.quickgame.module.ad.gridads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.ad.gridads.request.GEPReportRequest;
import com.huawei.quickgame.module.ad.gridads.response.GEPReportResponse;

/**
 * 不需要返回结果的请求
 *
 */
public class GEPReportRequestCommand {
    private static final String TAG = "GEPReportRequestCommand";

    /**
     * A null context or empty url is logged and the method returns without sending anything.
     */
    public void sendRequest(Context context, String url) {
        if (context == null) {
            FastLogUtils.eF(TAG, "sendRequest() context is null.");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            FastLogUtils.eF(TAG, "sendRequest() url is empty.");
            return;
        }
        GEPReportRequest gepReportRequest = new GEPReportRequest(context);
        gepReportRequest.request(url, new BaseHttpRequest.RequestCallback<GEPReportResponse>() {
            @Override
            public void onFail(int code, String s) {
                FastLogUtils.eF(TAG, "onFail() code: " + code + ", reason: " + s);
            }

            @Override
            public void onHttpError(int code, @Nullable Throwable throwable) {
                // The throwable may be null, so an empty string is logged in place of its message.
                FastLogUtils.eF(TAG, "onHttpError() code: " + code + ", throwable: "
                        + (throwable == null ? "" : throwable.getMessage()));
            }

            @Override
            public void onSuccess(GEPReportResponse reportInfoResponse) {
                FastLogUtils.iF(TAG, "onSuccess().");
                // Reaching onSuccess does not mean the report was accepted: a response that is not
                // OK has its rtnCode logged as an error.
                if (reportInfoResponse.isOK()) {
                    FastLogUtils.iF(TAG, "onSuccess() result is success.");
                } else {
                    FastLogUtils.eF(TAG, "onSuccess() rtnCode: " + reportInfoResponse.getRtnCode());
                }
            }
        });
    }
}
