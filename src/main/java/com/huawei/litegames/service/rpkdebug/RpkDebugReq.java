package com.huawei.litegames.service.rpkdebug;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Asks the developer tool service for the debug token of a game that a developer pushes to this
 * device. Fields marked NetworkTransmission are the ones transmitted; the answer is a
 * {@link RpkDebugResponse}.
 */
public class RpkDebugReq extends BaseRequestBean {

    private static final String METHOD = "client.qgs.getDebugToken";

    private static final String GB_API = "gbClientApi";

    static {
        // Registered once, at class load, before any request can be sent.
        ServerReqRegister.registerResponse(METHOD, RpkDebugResponse.class);
    }

    @NetworkTransmission
    private String packageName;

    @NetworkTransmission
    private String sessionId;

    @NetworkTransmission
    private String appId;

    @NetworkTransmission
    private String serviceName;

    /**
     * Method, store api, target server key and service name are fixed; the three ids are sent as
     * given, null included.
     */
    public RpkDebugReq(String packageName, String sessionId, String appId) {
        setMethod_(METHOD);
        setStoreApi(GB_API);
        this.targetServer = "ges.url";
        this.serviceName = "gameCenter.quickGameDevToolService";
        this.packageName = packageName;
        this.sessionId = sessionId;
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAppId() {
        return appId;
    }

    public String getServiceName() {
        return serviceName;
    }
}
