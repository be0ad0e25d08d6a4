package com.huawei.appmarket.service.webview.agent;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Asks the store server to negotiate a new hcrId for the signed-in user; the answer is a
 * {@link NegotiateResponse}.
 */
public class NegotiateRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.negotiate";

    static {
        ServerReqRegister.registerResponse(APIMETHOD, NegotiateResponse.class);
    }

    public NegotiateRequest() {
        setMethod_(APIMETHOD);
    }
}
