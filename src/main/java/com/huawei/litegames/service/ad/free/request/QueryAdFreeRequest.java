/*
 * Request bean for the "client.gs.queryAdFree" API method, sent through gbClientApi with
 * targetServer set to "ges.url". Each instance carries its own random request id.
 */
package com.huawei.litegames.service.ad.free.request;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

import java.util.UUID;

public class QueryAdFreeRequest extends BaseRequestBean {

    public static final String APIMETHOD = "client.gs.queryAdFree";
    private static final String GB_API = "gbClientApi";

    static {
        // Runs once when the class loads, mapping APIMETHOD to QueryAdFreeResponse so replies to
        // this method parse into that type.
        ServerReqRegister.registerResponse(APIMETHOD, QueryAdFreeResponse.class);
    }

    @NetworkTransmission
    private String requestId;

    public QueryAdFreeRequest() {
        setMethod_(APIMETHOD);
        setStoreApi(GB_API);
        this.targetServer = "ges.url";
        // Each new request object gets a fresh id; sending the same object twice reuses its id.
        this.requestId = UUID.randomUUID().toString();
    }
}
