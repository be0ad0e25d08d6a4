/*
 * Request bean for the client.getupgradeblackapps method; its static block registers
 * GetUpgradeBlackAppsResponse as that method's response class when the class initializes.
 */
package com.huawei.appgallery.updatemanager.impl.store.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.updatemanager.api.GetUpgradeBlackAppsResponse;

/**
 * Request for fetching upgrade black apps.
 *
 */
public class GetUpgradeBlackAppsRequest extends BaseRequestBean {

    public static final String APIMETHOD = "client.getupgradeblackapps";

    public GetUpgradeBlackAppsRequest() {
        setMethod_(APIMETHOD);
    }

    static {
        ServerReqRegister.registerResponse(APIMETHOD, GetUpgradeBlackAppsResponse.class);
    }

}
