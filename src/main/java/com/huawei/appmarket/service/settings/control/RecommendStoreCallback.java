/*
 * Server callback that turns a recommend-store report response into one result for a
 * ResultListener: the switch value carried by the request, a success flag and the response code.
 * clearCallback detaches the listener so that any later response is dropped.
 */
package com.huawei.appmarket.service.settings.control;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.settings.bean.server.ReportRecommendStoreReq;

public class RecommendStoreCallback implements IServerCallBack {
    private ResultListener callback;

    public RecommendStoreCallback(ResultListener callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }

    @Override // IServerCallBack
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        boolean success;
        int resultCode;
        // A null response counts as a failure with result code 1. Otherwise success needs both the
        // return code and the response code to be 0.
        if (responseBean != null) {
            resultCode = responseBean.getResponseCode();
        } else {
            resultCode = 1;
        }

        if (responseBean == null || responseBean.getRtnCode_() != 0 || resultCode != 0) {
            success = false;
        } else {
            success = true;
        }

        // Stays -1 when the request is not a ReportRecommendStoreReq.
        int newSwitch = -1;
        if (requestBean instanceof ReportRecommendStoreReq) {
            newSwitch = ((ReportRecommendStoreReq) requestBean).getRecommendSwitch_();
        }

        if (callback != null) {
            callback.onResult(newSwitch, success, resultCode);
        }
    }

    @Override // IServerCallBack
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

    }

    public interface ResultListener {
        void onResult(int newSwitch, boolean success, int retcode);
    }
}
