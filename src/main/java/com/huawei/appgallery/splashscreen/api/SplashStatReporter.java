package com.huawei.appgallery.splashscreen.api;

public interface SplashStatReporter {
    void reportShow(String id, String resId, long start, int screenshot);

    void reportClick(String onlyKey,String resId,int reason);

    void report(int skipType);

    void reportError(String resId,String errorMsg,int statusCode);

    void reportClose(String url,String dataType,int mediaType);

    void reportDuration(String onlyKey, String resId, long stayDuration, int screenshot);

    boolean isReportEnable();

    void reportAll(String url,String errorMsg ,String resUrl,int showMode,String adStatContext,String dataType);

    void clear();
}
