/*
 * Server callback that turns a response into a switch value, a success flag and a response code,
 * then forwards them to a ResultCallback2. Once clearCallback has run, later results are dropped.
 */
package com.huawei.appmarket.service.settings.control;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.settings.bean.server.ReportRecommendStoreReq;

public class ReportRequestCallback implements IServerCallBack {

    private ResultCallback2 resultCallback;

    public interface ResultCallback2 {
        void onResult(int recommendSwitch, boolean isResponseSuccess, int rtnCode);
    }

    public ReportRequestCallback(ResultCallback2 callback) {
        resultCallback = callback;
    }

    /**
     * RecommendSwitchManager calls this to detach a superseded request.
     */
    public void clearCallback() {
        resultCallback = null;
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        int responseCode;
        boolean isResponseSuccess = true;
        // A null response is treated as response code 1 and counts as a failure.
        if (responseBean != null) {
            responseCode = responseBean.getResponseCode();
        } else {
            responseCode = 1;
        }
        // Success needs both codes to be 0. For example, response code 0 with return code 5 counts
        // as a failure, yet 0 is the code reported.
        if (responseBean == null || responseBean.getRtnCode_() != 0 || responseCode != 0) {
            isResponseSuccess = false;
        }
        // -1 is used when the request is not a ReportRecommendStoreReq.
        int recommendSwitch_ = -1;
        if (requestBean instanceof ReportRecommendStoreReq) {
            recommendSwitch_ = ((ReportRecommendStoreReq) requestBean).getRecommendSwitch_();
        }
        // Reads the field once, so a clearCallback that runs between the check and the call cannot
        // empty it.
        ResultCallback2 callback = resultCallback;
        if (callback != null) {
            callback.onResult(recommendSwitch_, isResponseSuccess, responseCode);
        }
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }
}
