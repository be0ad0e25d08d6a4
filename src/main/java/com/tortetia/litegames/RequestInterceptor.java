package com.tortetia.litegames;

import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;

import java.io.IOException;

/**
 * request interceptor
 */
public interface RequestInterceptor {

    /**
     * interface for intercept internal request
     *
     * @param chain interceptor chain
     * @return special response
     */
    HttpResponse2 intercept(Chain chain) throws IOException, OnFailureException, OnErrorException;

    /**
     * interface for interceptor request
     */
    interface Chain {
        /**
         * request chain
         *
         * @return base request
         */
        HttpChain request();

        /**
         * process next request
         *
         * @return response
         */
        HttpResponse2 proceed(HttpChain request) throws IOException, OnFailureException, OnErrorException;
    }
}
