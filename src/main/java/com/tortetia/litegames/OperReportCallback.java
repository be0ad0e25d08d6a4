/*
 * Sends an operation report request through ServerAgent with itself as the callback and passes the
 * outcome to a ResultListener. Success needs both the transport response code and the server
 * return code to be 0; anything else counts as failure. After release() the listener is cleared
 * and results are dropped.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class OperReportCallback implements IServerCallBack {

    private ResultListener listener;

    interface ResultListener {
        void onSuccess(RequestBean requestBean, ResponseBean responseBean);

        void onFailure(RequestBean requestBean, ResponseBean responseBean);
    }

    OperReportCallback(ResultListener listener) {
        this.listener = listener;
    }

    public void release() {
        this.listener = null;
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        if (this.listener != null) {
            if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                this.listener.onSuccess(requestBean, responseBean);
            } else {
                this.listener.onFailure(requestBean, responseBean);
            }

        }
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }

    /**
     * The same instance is the callback for every request it sends, so its current listener
     * receives each result.
     */
    public void reportOperation(String key, String value, int cacheHours) {
        OperReportRequest request = OperReportRequest.newInstance(key, value, cacheHours);
        ServerAgent.invokeServer(request, this);
    }
}
