/*
 * Request that reports the tags and kinds a user has chosen. The constructor fixes the method
 * name, the target server key and the store API. The two lists are set by the caller before the
 * request is sent.
 */
package com.huawei.litegames.service.guidepage.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class PreferReportChoicedTagsReq extends BaseRequestBean {
    public static final String API_METHOD = "client.user.reportChoicedTags";

    @NetworkTransmission
    private List<AppTagInfo> tags;
    @NetworkTransmission
    private List<AppKindInfo> kinds;

    public PreferReportChoicedTagsReq() {
        setMethod_(API_METHOD);
        // This is set as a field, unlike the method name and store API, which go through setters.
        targetServer = "server.uc";
        setStoreApi("clientApi");
    }

    static {
        ServerReqRegister.registerResponse(API_METHOD, BaseResponseBean.class);
    }

    public List<AppKindInfo> getKinds() {
        return kinds;
    }

    public List<AppTagInfo> getTags() {
        return tags;
    }

    public void setKinds(List<AppKindInfo> kinds) {
        this.kinds = kinds;
    }

    public void setTags(List<AppTagInfo> tags) {
        this.tags = tags;
    }
}
