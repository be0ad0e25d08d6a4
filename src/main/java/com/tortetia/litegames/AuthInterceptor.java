/*
 * Request interceptor that adds the current token and its expiry time as request parameters, then
 * passes the request on down the chain.
 */
package com.tortetia.litegames;

import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;

import java.io.IOException;

public class AuthInterceptor implements RequestInterceptor {
    /**
     * With no token info, the chain is returned unchanged; otherwise a rebuilt copy carries
     * "expireTime" as a decimal string plus "token".
     */
    private HttpChain addAuthParams(HttpChain httpChain) {
        TokenInfo tokenInfo = AppConfigProvider.getInstance().getTokenInfo();
        if (tokenInfo == null) {
            return httpChain;
        }
        return httpChain.newBuilder().addParam("expireTime", String.valueOf(tokenInfo.getExpireTime())).addParam("token", tokenInfo.getToken()).build();
    }

    @Override
    public HttpResponse2 intercept(RequestInterceptor.Chain chain) throws IOException, OnFailureException, OnErrorException {
        return chain.proceed(addAuthParams(chain.request()));
    }
}
