/*
 * Background thread that uploads one crash message to the server, but only when the user has
 * agreed to the protocol. run builds a CrashReportReqBean and hands it to ServerAgent with this
 * thread as the callback. prePostResult then logs an error on any failed outcome, while
 * notifyResult does nothing.
 */
package com.huawei.appmarket.service.crashreport;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.crashreport.bean.CrashReportReqBean;

public class CrashThread extends Thread implements IServerCallBack {
    private String msg = null;
    private long time = 0;
    public static final String TAG = "CrashThread";
    
    public CrashThread(String msg, long time) {
        this.msg = msg;
        this.time = time;
    }
    
    @Override
    public void run() {
        if(ProtocolComponent.getComponent().isAgreeProtocol()) { 
            // Time and message are joined with no separator; for example, time 1234 and msg "NPE"
            // give "1234NPE".
            CrashReportReqBean reqBean = new CrashReportReqBean(Long.toString(time) + msg);
            ServerAgent.invokeServer(reqBean, this);
        } else {
            HiAppLog.e(TAG, "App do not agree protocol ,can not upload the CrashReport.");
        }
    }

    @Override
    public void prePostResult(RequestBean request, ResponseBean response) {
        // Success needs a non-null response whose response code and return code are both zero;
        // anything else, including a null response, is logged as a failure.
        boolean isSucc = (response != null)
                && (response.getResponseCode() == 0)
                && (response.getRtnCode_() == 0);
        if(!isSucc) {
            HiAppLog.e(TAG, "CrashThread report crash report fail");
        }
    }

    @Override
    public void notifyResult(RequestBean request, ResponseBean response) {
    }
}
