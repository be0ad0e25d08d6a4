/*
 * Requests a fresh HCRId from the server and handles the reply in two steps. prePostResult stores
 * a valid id in the HcridSession singleton. notifyResult tells the optional listener whether the
 * id was obtained and passes the transport response code. A reply counts as valid only when both
 * the response code and the return code are 0 and the id is non-empty.
 */
package com.huawei.appmarket.service.webview.agent;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.store.session.HcridSession;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

/**
 * Task for negotiating HCRId.
 */
public class NegotiateTask implements IServerCallBack {
    public HcridUpdateListener listener;

    public NegotiateTask() {

    }

    public NegotiateTask(HcridUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 发起协商hcrId请求.
     */
    public void execute() {
        NegotiateRequest request = new NegotiateRequest();
        ServerAgent.invokeServer(request, this);
    }

    /**
     * 已登录时发起协商hcrId请求.
     */
    public void executeLogined() {
        // Without a successful login nothing is sent, so neither callback runs and the listener is
        // never told.
        if (UserSession.getInstance().isLoginSuccessful()) {
            ServerAgent.invokeServer(new NegotiateRequest(), this);
        }
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {

        // A null response skips both branches, so the listener is not called at all. For example,
        // codes 0 and 0 with an empty id give onHcridUpdate(false, 0).
        if (responseBean != null) {
            boolean result = false;
            int responseCode = responseBean.getResponseCode();
            if (responseCode == 0 &&
                    responseBean.getRtnCode_() == 0) {
                NegotiateResponse response = (NegotiateResponse) responseBean;
                if (!TextUtils.isEmpty(response.getHcrId_())) {
                    result = true;
                }
            }
            if (listener != null) {
                listener.onHcridUpdate(result, responseCode);
            }
        }
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        // Only responses of this type are read; any other response leaves the session untouched.
        if (responseBean instanceof NegotiateResponse) {
            String hcrId = ((NegotiateResponse) responseBean).getHcrId_();
            if (responseBean.getResponseCode() == 0 &&
                    responseBean.getRtnCode_() == 0 &&
                    !TextUtils.isEmpty(hcrId)) {
                HcridSession.getInstance().setHcrId(hcrId);
            }
        }
    }

    public interface HcridUpdateListener {
        void onHcridUpdate(boolean hcridUpdated, int retCode);
    }
}
