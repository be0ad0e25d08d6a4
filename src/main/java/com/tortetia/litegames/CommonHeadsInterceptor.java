/*
 * Adds the common "appid" and User-Agent headers and the clientLiteSDKVersion parameter to each
 * outgoing request built through HttpChain. The app id comes from AppConfigProvider.
 */
package com.tortetia.litegames;

/**
 * 请求包头拦截器
 */
public class CommonHeadsInterceptor extends BaseHeaderInterceptor {

    /**
     * 向 builder 中添加 header
     */
    @Override
    public void addHeaders(HttpChain.RequestBuilder builder) {
        final String headerKey = "appid";
        final String headerKey_2 = "User-Agent";
        setHeader(builder, headerKey, AppConfigProvider.getInstance().getAppId());
        //设置User-Agent
        builder.removeHeader(headerKey_2);
        setHeader(builder, headerKey_2, getUserAgent());

    }

    /**
     * 向 builder 中添加参数
     */
    @Override
    public void addParams(HttpChain.RequestBuilder builder) {
        LogFacade2.logInfo("CommonHeadsInterceptor", "clientLiteSDKVersion:211000302");
        // The same fixed number that is logged above is sent as a string parameter.
        builder.addParam("clientLiteSDKVersion", String.valueOf(211000302));
    }
}
