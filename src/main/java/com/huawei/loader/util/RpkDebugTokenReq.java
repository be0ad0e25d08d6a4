/*
 * Request bean for the debug token check. It fixes the server method, store API, target server key
 * and service name, and carries the player session id, ticket, engine library digest as summary,
 * and plugin version.
 */
package com.huawei.loader.util;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.UUID;

public class RpkDebugTokenReq extends BaseRequestBean {

    private static final String METHOD = "client.qgs.authDebugToken";

    private static final String GB_API = "gbClientApi";

    static {
        // Runs once at class load and registers plain ResponseBean as the reply type for this
        // method, so replies arrive with only the base bean's fields.
        ServerReqRegister.registerResponse(METHOD, ResponseBean.class);
    }

    /**
     * Fields marked NetworkTransmission are the parameters sent with the request, including the
     * public requestId.
     */
    @NetworkTransmission
    private String gamePlayerSessionId;

    @NetworkTransmission
    private String ticket;

    @NetworkTransmission
    private String summary;

    @NetworkTransmission
    private String version;

    @NetworkTransmission
    private String serviceName;

    @NetworkTransmission
    public String requestId;

    /**
     * Only the four arguments vary between instances. Each request gets a fresh random UUID as its
     * id, which setRequestId can later replace.
     */
    public RpkDebugTokenReq(String gamePlayerSessionId, String ticket, String summary, String version) {
        setMethod_(METHOD);
        setStoreApi(GB_API);
        this.targetServer = "ges.url";
        this.serviceName = "gameCenter.quickGameDevToolService";
        this.gamePlayerSessionId = gamePlayerSessionId;
        this.ticket = ticket;
        this.summary = summary;
        this.version = version;
        this.requestId = UUID.randomUUID().toString();
    }

    public String getGamePlayerSessionId() {
        return gamePlayerSessionId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSummary() {
        return summary;
    }

    public String getTicket() {
        return ticket;
    }

    public String getVersion() {
        return version;
    }

    public void setGamePlayerSessionId(String gamePlayerSessionId) {
        this.gamePlayerSessionId = gamePlayerSessionId;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
