/*
 * Request bean for the share channel settings call. Loading the class registers
 * MiniGameShareSettingResponse as the reply type for its method, and each instance targets
 * "ges.url" through gbClientApi.
 */
package com.huawei.litegames.service.share.ges;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class MiniGameShareSettingRequest extends BaseRequestBean {
    private static final String GB_API = "gbClientApi";
    private static final String METHOD = "client.gs.app.getShareChannelInfo";

    static {
        ServerAgent.registerResponse(METHOD, MiniGameShareSettingResponse.class);
    }

    public MiniGameShareSettingRequest() {
        setMethod_(METHOD);
        setStoreApi(GB_API);
        this.targetServer = "ges.url";
    }
}
