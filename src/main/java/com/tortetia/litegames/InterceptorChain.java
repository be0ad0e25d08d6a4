/*
 * One link in an interceptor chain. proceed hands the request to the interceptor at the current
 * index together with a new link one step further on, and that interceptor continues by calling
 * proceed on the link it received. Every link shares the same interceptor list, provider and
 * executor config; only the index and request differ.
 */
package com.tortetia.litegames;

import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;

import java.io.IOException;
import java.util.List;

public class InterceptorChain implements RequestInterceptor.Chain {
    private int index;
    private HttpChain request;
    private List<RequestInterceptor> interceptors;
    private LocationProvider client;
    private HttpExecutor config;

    public InterceptorChain(LocationProvider client, HttpChain request, List<RequestInterceptor> interceptors, int index, HttpExecutor config) {
        this.client = client;
        this.request = request;
        this.interceptors = interceptors;
        this.index = index;
        this.config = config;
    }

    public HttpExecutor getConfig() {
        return this.config;
    }

    @Override
    public HttpChain request() {
        return this.request;
    }

    @Override
    public HttpResponse2 proceed(HttpChain request) throws IOException, OnFailureException, OnErrorException {

        // The last interceptor must answer without calling proceed; calling past the end of the
        // list fails with AssertionError.
        if (this.index >= this.interceptors.size()) throw new AssertionError();
        // 创建链条对象
        InterceptorChain next = new InterceptorChain(client,request, interceptors, index + 1, config);

        // 获取拦截器对象
        RequestInterceptor interceptor = interceptors.get(index);

        // 拦截器处理后得到响应结果
        HttpResponse2 response = interceptor.intercept(next);
        // 返回结果
        if (response == null) {
            // A null response becomes a failure carrying error code 10307 instead of being
            // returned to the caller.
            throw new OnFailureException(com.huawei.location.lite.common.http.exception.ErrorCodeUtils.createError(10307));
        } else {
            return response;
        }
    }
}
