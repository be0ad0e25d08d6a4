/*
 * Runs a server handshake for a logged-in user and turns the response into an hcrId.
 * requestNegotiate sends a NegotiateRequest through ServerAgent with this object as the callback.
 * prePostResult stores a returned non-empty hcrId in HcridSession. notifyResult tells the listener
 * whether the call succeeded and passes on the raw response code. Set listener before requesting,
 * because it is read only when the result arrives.
 */
package com.huawei.appmarket.service.webview.agent;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.foundation.store.session.HcridSession;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class NegotiateAgent implements IServerCallBack {
    /**
     * Optional; when it is null the hcrId is still stored, but no one is told the outcome.
     */
    public NegotiateListener listener;

    public interface NegotiateListener {
        void onNegotiateResult(boolean isSuccess, int responseCode);
    }

    public void requestNegotiate() {
        // When no user is logged in, nothing is sent and the listener is never called.
        if (UserSession.getInstance().isLoginSuccessful()) {
            ServerAgent.invokeServer(new NegotiateRequest(), this);
        }
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        // A null response ends here without notifying the listener.
        if (responseBean == null) {
            return;
        }
        boolean isSuccess = false;
        int responseCode = responseBean.getResponseCode();
        // Success needs both codes to be zero and a non-empty hcrId; for example, codes 0 and 0
        // with an empty hcrId yield onNegotiateResult(false, 0).
        if (responseCode == 0 && responseBean.getRtnCode_() == 0) {
            String hcrId = ((NegotiateResponse) responseBean).getHcrId_();
            isSuccess = !TextUtils.isEmpty(hcrId);
        }
        if (listener != null) {
            listener.onNegotiateResult(isSuccess, responseCode);
        }
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        // Responses of any other type are ignored, so HcridSession is left unchanged.
        if (!(responseBean instanceof NegotiateResponse)) {
            return;
        }

        NegotiateResponse response = (NegotiateResponse) responseBean;
        String hcrId = response.getHcrId_();
        int responseCode = responseBean.getResponseCode();
        if (responseCode == 0 && responseBean.getRtnCode_() == 0
                && !TextUtils.isEmpty(hcrId)) {
            HcridSession.getInstance().setHcrId(hcrId);
        }
    }
}
