/*
 * Declares the reporting hooks a splash screen calls for shows, clicks, skips, errors, closes,
 * stay durations and full events. It also declares an enable query that callers can check and a
 * flush call.
 */
package com.huawei.appgallery.splashscreen.api;

public interface SplashStatReporter {
    void reportShow(String id, String resId, long start, int screenshot);

    void reportClick(String onlyKey,String resId,int reason);

    void reportSkip(int skipType);

    void reportError(String resId,String errorMsg,int statusCode);

    void reportClose(String url,String dataType,int mediaType);

    void reportDuration(String onlyKey, String resId, long stayDuration, int screenshot);

    boolean isReportEnabled();

    void reportFull(String url, String id, long duration, int mediaType, String appDetailId, String appName);

    void flush();
}
