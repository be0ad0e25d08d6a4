/*
 * Turns a string-map request into a form POST: it adds a User-Agent header, URL-encodes the fields
 * and sends them through the REST client, whose base URL is the GES address looked up for the
 * current agreement country.
 */
package com.huawei.quickgame.ges;

import android.content.Context;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.tortetia.litegames.AgreementUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 抽象的ges请求
 */
public abstract class AbstractGesHttpRequest<T> extends BaseHttpRequest<Map<String, String>, T> {


    public AbstractGesHttpRequest(Context context) {
        super(context);
    }

    @Override
    protected Submit<ResponseBody> buildCall(Map<String, String> params) {
        Map<String, String> header = new HashMap<>();
        addUserAgent(header);
        // mRestClient is set by the base class's prepare step just before this method is called.
        GbClientApi gbClientApi = mRestClient.create(GbClientApi.class);
        Map<String, String> encodedParams = encode(params);
        return gbClientApi.callClientApi(header, encodedParams);

    }

    @Override
    protected String getUrl() {
        String country = AgreementUtil.instance.getCountry();

        return GesServerUtils.getGesUrl(country);
    }
}
