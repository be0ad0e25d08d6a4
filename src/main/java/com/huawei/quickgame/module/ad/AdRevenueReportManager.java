/*
 * Implements AdRevenueReporter by sending one ad-revenue report per call through
 * AdRevenueReportReq. It rejects the call when adId, adType or appId is empty. Otherwise it tags
 * the request with a random UUID and sends it with a callback that only logs the outcome, so
 * callers receive no result.
 */
package com.huawei.quickgame.module.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.ad.ges.AdRevenueReportReq;
import com.tortetia.litegames.AdRevenueReporter;

import java.util.UUID;

/**
 * 上报游戏广告收益接口实现类
 *
 */
public class AdRevenueReportManager implements AdRevenueReporter {
    private static final String TAG = "AdRevenueReportManager";

    @Override
    public void reportAdRevenueChannel(Context context, String adId, String adType, String appId, String gepInfo,
            String thirdId) {
        FastLogUtils.i(TAG, "reportAdRevenueChannel adId = " + adId + ",adType = " + adType + ",appId = " + appId
                + ",gepInfo = " + gepInfo + ",thirdId = " + thirdId);
        // gepInfo and thirdId may be empty; only these three are required.
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(appId)) {
            FastLogUtils.e(TAG, "reportAdRevenueChannel report params have null");
            return;
        }
        String requestId = UUID.randomUUID().toString();
        // All three callbacks only log, so a failed report is not retried or surfaced.
        BaseHttpRequest.RequestCallback<String> requestCallback = new BaseHttpRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(final String responseBean) {
                FastLogUtils.i(TAG, "ad revenue report success");
            }

            @Override
            public void onFail(final int failType, final String failReason) {
                FastLogUtils.e(TAG, "ad revenue report onFail code = " + failType + ",reason = " + failReason);
            }

            @Override
            public void onHttpError(final int responseCode, @Nullable final Throwable throwable) {
                FastLogUtils.e(TAG, "ad revenue report onHttpError");
            }
        };
        // thirdId is logged above but is not passed to the request.
        new AdRevenueReportReq(context).request(requestCallback, adId, adType, appId, requestId, gepInfo);
    }
}
