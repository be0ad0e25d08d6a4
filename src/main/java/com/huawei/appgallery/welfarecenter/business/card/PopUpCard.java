/*
 * Extends the risk-controlled card but does no response handling of its own: each response its
 * request flow hands over goes to the callback given through setCallBack, and is dropped while
 * none is set.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

public class PopUpCard extends RiskControllerCard {

    private IServerCallBack callBack;

    public PopUpCard(Context context) {
        super(context);
    }

    @Override
    public void handleResponse(RequestBean request, ResponseBean response) {
        if (callBack != null) {
            callBack.notifyResult(request, response);
        }
    }

    public void setCallBack(IServerCallBack callBack) {
        this.callBack = callBack;
    }
}
