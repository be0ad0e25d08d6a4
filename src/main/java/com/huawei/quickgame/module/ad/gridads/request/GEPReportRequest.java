/*
 * Sends one GEP tracking report as a GET to a caller-supplied URL and parses the JSON reply into
 * GEPReportResponse. request() tags the call with a fresh UUID, logs it and starts async().
 * parseResponseBody later logs the same id beside the raw body. It then calls onSuccess, or onFail
 * with -2 for a null parse result or -1 for any exception.
 */
package com.huawei.quickgame.module.ad.gridads.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.ad.gridads.response.GEPReportResponse;

import java.util.UUID;

public class GEPReportRequest extends BaseGridAdsReportRequest<GEPReportResponse> {
    private static final String TAG = "GEPReportRequest";

    /**
     * Shared by request() and parseResponseBody; each request() call overwrites it, so the id only
     * marks log lines and is not sent with the request.
     */
    private String requestId = "";

    public GEPReportRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        try {
            String result = string(response.getBody());
            FastLogUtils.iF(TAG, "requestId: " + requestId + ", response: " + result);

            GEPReportResponse gepReportResponse = JSON.parseObject(result, GEPReportResponse.class);
            // Null here means the body parsed to nothing, which is reported as -2, distinct from a
            // thrown parse or read error.
            if (gepReportResponse == null) {
                FastLogUtils.eF(TAG, "parse response to Object is null.");
                // -2：解析结果为空
                onFail(response.getCode(), -2, TAG + " parse response to Object is null.");
                return;
            }
            onSuccess(gepReportResponse);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "parse response exception.");
            // -1：解析过程抛出异常
            onFail(response.getCode(), -1, TAG + e.getMessage());
        }
    }

    /**
     * 请求Report接口
     *
     * @param url      Report接口地址
     * @param callback 请求结果回调
     */
    public void request(String url, BaseHttpRequest.RequestCallback<GEPReportResponse> callback) {
        // Set before async() so the response log can be matched to this request's log line.
        requestId = UUID.randomUUID().toString();
        FastLogUtils.iF(TAG, "request() requestId: " + requestId + ", url: " + url);
        async(url, callback);
    }
}
