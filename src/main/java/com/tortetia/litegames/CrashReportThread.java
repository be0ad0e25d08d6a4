/*
 * Sends a crash report to the server on a background thread, but only if the user has agreed to
 * the protocol; otherwise it only logs. run builds the request and hands it to ServerAgent with
 * this object as the callback, and notifyResult then checks the reply.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.crashreport.bean.CrashReportReqBean;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 上报崩溃线程
 */
public class CrashReportThread extends Thread implements IServerCallBack {
    private static final String TAG = "CrashThread";

    private String crashTag = null;

    private long timestamp = 0;

    public CrashReportThread(String stTag, long stampTime) {
        this.crashTag = stTag;
        this.timestamp = stampTime;
    }

    @Override
    public void run() {
        if (ProtocolComponent.getComponent().isAgreeProtocol()) {
            // The report key is the timestamp's decimal digits followed directly by the tag, with
            // no separator: timestamp 42 and tag "main" give "42main".
            CrashReportReqBean reportReqBean = new CrashReportReqBean(Long.toString(timestamp) + crashTag);
            ServerAgent.invokeServer(reportReqBean, this);
        } else {
            AppLogger2.logError(TAG, "App do not agree protocol ,can not upload the CrashReport.");
        }
    }

    @Override
    public void notifyResult(RequestBean reqBean, ResponseBean responseBean) {
        // Success needs a non-null response with both the response code and the return code equal
        // to 0; any other reply is only logged.
        boolean result = responseBean != null 
                && responseBean.getResponseCode() == 0 
                && responseBean.getRtnCode_() == 0;

        if (!result) {
            AppLogger2.logError(TAG, "CrashThread report crash report fail");
        }
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }
}
