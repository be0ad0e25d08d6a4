/*
 * Builds the request that tells the server whether a third-party share succeeded, identified by a
 * share id. The constructor sets the method, store API and target server, so a caller only
 * supplies the id and the result.
 */
package com.huawei.appgallery.share.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class ConfirmUsageSharesReqBean extends BaseRequestBean {
    //客户端通知服务端第三方分享是否成功
    static final String API_METHOD = "client.gds.gdcs.confirmUsageShares";
    public static final int SHARE_RESULT_SUCCESS = 0;  // 第三方分享成功
    public static final int SHARE_RESULT_FAILURE = 1;  // 第三方分享失败

    static {
        // Runs once when the class is first loaded, so replies to this method are parsed as
        // ConfirmUsageSharesResBean before any instance is built.
        ServerReqRegister.registerResponse(API_METHOD, ConfirmUsageSharesResBean.class);
    }
    private static final String GB_API = "gbClientApi";

    @NetworkTransmission
    private long shareId;
    @NetworkTransmission
    private Integer shareResult;      //	分享结果

    public ConfirmUsageSharesReqBean(long shareId, Integer shareResult) {
        super();
        this.shareId = shareId;
        this.shareResult = shareResult;
        setMethod_(API_METHOD);
        setStoreApi(GB_API);
        this.targetServer = "ges.url";
    }

    public long getShareId() {
        return shareId;
    }

    public Integer getShareResult() {
        return shareResult;
    }
}
