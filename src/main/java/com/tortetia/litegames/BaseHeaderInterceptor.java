/*
 * Subclasses supply addHeaders and addParams. intercept copies the chain's request into a builder,
 * applies the headers and then the params, and proceeds with the rebuilt request.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appmarket.support.app.ApplicationSession;
import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;

import java.io.IOException;

/**
 * An interceptor that adds headers and parameters to every request before handing it on.
 */
public abstract class BaseHeaderInterceptor implements RequestInterceptor {

    public abstract void addHeaders(HttpChain.RequestBuilder builder);

    public abstract void addParams(HttpChain.RequestBuilder builder);

    /**
     * Sets the header; an empty value is left out.
     */
    protected void setHeader(HttpChain.RequestBuilder builder, String name, String value) {
        // TextUtils.isEmpty also catches null, so a missing value drops the header instead of
        // sending it blank.
        if (!TextUtils.isEmpty(value)) {
            builder.addHeader(name, value);
        }
    }

    protected String getUserAgent() {
        return ApplicationSession.getUserAgent();
    }

    @Override
    public HttpResponse2 intercept(Chain chain) throws IOException, OnFailureException, OnErrorException {
        HttpChain.RequestBuilder builder = chain.request().newBuilder();
        addHeaders(builder);
        addParams(builder);
        return chain.proceed(builder.build());
    }
}
