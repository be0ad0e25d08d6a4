/*
 * Sends a plain GET to whatever full URL the caller hands to buildCall, through UrlGetService on
 * the inherited REST client; getMethod and getUrl both return empty strings, so the address comes
 * only from that argument.
 */
package com.huawei.quickgame.module.ad.gridads.request;

import android.content.Context;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.tortetia.litegames.UrlGetService;

/**
 * GridAds上报接口请求基类：直接请求传入的上报url
 *
 */
public abstract class BaseGridAdsReportRequest<T>
        extends BaseHttpRequest<String, T> {
    public BaseGridAdsReportRequest(Context context) {
        super(context);
    }

    @Override
    protected Submit<ResponseBody> buildCall(String url) {
        return mRestClient.create(UrlGetService.class).get(url);
    }

    @Override
    protected String getMethod() {
        return "";
    }

    @Override
    protected String getUrl() {
        return "";
    }
}
