package com.huawei.appmarket.service.loginreport;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;

/**
 * Sends one login report (an operation report) to the server and tells the caller whether it
 * went through; after {@link #cancel()} the caller hears nothing.
 */
public class LoginReportTask implements IServerCallBack {
    private volatile CallBack callBack;

    public LoginReportTask(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Reports the operation on the page with the given uri, for the given service type.
     */
    public void execute(String oper, String uri, int serviceType) {
        ServerAgent.invokeServer(OperReportRequest.newInstance(oper, uri, serviceType), this);
    }

    public void cancel() {
        callBack = null;
    }

    @Override
    public void prePostResult(RequestBean request, ResponseBean response) {
    }

    @Override
    public void notifyResult(RequestBean request, ResponseBean response) {
        CallBack listener = callBack;
        if (listener == null) {
            return;
        }
        if (response != null && response.getResponseCode() == 0 && response.getRtnCode_() == 0) {
            listener.onSuccess(request, response);
        } else {
            listener.onFailed(request, response);
        }
    }

    /**
     * Hears how a login report ended.
     */
    public interface CallBack {
        void onSuccess(RequestBean request, ResponseBean response);

        void onFailed(RequestBean request, ResponseBean response);
    }
}
