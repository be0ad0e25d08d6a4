package com.huawei.appmarket.service.h5fastapp.signfree.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Asks the game server for the signed-in user's account summary.
 */
public class QueryAccountSummaryReq extends BaseRequestBean {

    public static final String APIMETHOD = "client.gs.user.account.summary";
    private static final String GB_API = "gbClientApi";

    public QueryAccountSummaryReq() {
        setMethod_(APIMETHOD);
        setStoreApi(GB_API);
        this.targetServer = "ges.url";
    }
}
