/*
 * Request bean for the client.user.reportUserPrefer method on server.uc, sending an app id and a
 * prefer value. The static block registers BaseResponseBean as its reply type.
 */
package com.huawei.fastapp.app.favorite.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Reports a user preference for an app to server.uc
 */
public class ReportUserPreferReq extends BaseRequestBean {

    public static final String API_METHOD = "client.user.reportUserPrefer";

    private static final int PREFER_FLAG = 1;

    static {
        ServerReqRegister.registerResponse(API_METHOD, BaseResponseBean.class);
    }

    /**
     * app id
     */
    @NetworkTransmission
    private String appid;

    /**
     * Stays 0 unless createPreferReq or setPrefer sets it.
     */
    @NetworkTransmission
    private int prefer;

    public ReportUserPreferReq() {
        setMethod_(API_METHOD);
        targetServer = "server.uc";
    }

    /**
     * create prefer request
     *
     * @return ReportUserPreferReq
     */
    public static ReportUserPreferReq createPreferReq() {
        // The constructor sets the method and target server. The factory then sets prefer to 1 and
        // leaves appid for the caller to fill in through setAppId.
        ReportUserPreferReq req = new ReportUserPreferReq();
        req.prefer = PREFER_FLAG;
        return req;
    }

    public String getAppId() {
        return appid;
    }

    public int getPrefer() {
        return prefer;
    }

    public void setAppId(String appid) {
        this.appid = appid;
    }

    public void setPrefer(int prefer) {
        this.prefer = prefer;
    }
}
