/*
 * Request bean for the client aggregation-config call. The static block registers
 * GetClientConfigRsp as the response class for APIMETHOD. Each instance targets the gbClientApi
 * store API on the ges.url server and carries the app's version name, the requested keys and an
 * ad-free query flag.
 */
package com.huawei.appgallery.foundation.store.bean.clientproperty;

import com.alibaba.fastjson.JSON;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.AppContext;
import com.tortetia.litegames.VersionInfoManager;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

public class GetClientConfigReq extends BaseRequestBean {
    /**
     * 接口名称
     */
    public static final String APIMETHOD = "client.gs.getAggregationConfig";

    private static final String GB_API = "gbClientApi";

    @NetworkTransmission
    private String configKeys;

    @NetworkTransmission
    private String clientVersion;

    @NetworkTransmission
    private int queryAdFreeRight;

    static {
        ServerReqRegister.registerResponse(APIMETHOD, GetClientConfigRsp.class);
    }

    /**
     * Delegates with queryAdFreeRight set to 0.
     */
    public GetClientConfigReq(String... keys) {
        this(0, keys);
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getConfigKeys() {
        return configKeys;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setConfigKeys(String configKeys) {
        this.configKeys = configKeys;
    }

    /**
     * Keys are sent as one JSON array string: keys "a" and "b" give ["a","b"], and no keys give
     * []. The version name is read from the app context at construction, so the context must
     * already be available.
     */
    public GetClientConfigReq(int queryAdFreeRight, String... keys) {
        this.setMethod_(APIMETHOD);
        this.setStoreApi(GB_API);
        this.targetServer = "ges.url";
        this.setClientVersion(VersionInfoManager.getVersionName(AppContext.getInstance().getContext()));
        this.configKeys = JSON.toJSONString(keys);
        this.queryAdFreeRight = queryAdFreeRight;
    }
}
