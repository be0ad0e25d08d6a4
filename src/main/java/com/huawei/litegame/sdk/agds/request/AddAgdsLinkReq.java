/*
 * Request bean for the client.qgs.agdsLink.add method, aimed at the server key ges.url. Loading
 * the class registers AddAgdsLinkARsp as the response type for that method. The constructor fills
 * in the store API name, a fresh request id, the client version code and name, the locale and the
 * time zone. Callers supply the bundle name, link type, referrer and form infos through setters;
 * fields marked NetworkTransmission are the ones meant for the wire.
 */
package com.huawei.litegame.sdk.agds.request;

import android.content.Context;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.VersionInfoManager;

import java.util.TimeZone;
import java.util.UUID;

public class AddAgdsLinkReq extends BaseRequestBean {
    private static final String GB_API = "gbClientApi";
    private static final String GES_URL = "ges.url";
    public static final String METHOD_AGDS_LINK_ADD = "client.qgs.agdsLink.add";
    @NetworkTransmission
    private String bundleName;
    @NetworkTransmission
    private int clientVersionCode;
    @NetworkTransmission
    private String clientVersionName;
    @NetworkTransmission
    private String formInfos;
    @NetworkTransmission
    private int linkType;
    @NetworkTransmission
    private String referrer;
    @NetworkTransmission
    private String timeZone;

    static {
        // This runs once at class initialization, so the response mapping is in place before any
        // request of this type is built.
        com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerResponse(METHOD_AGDS_LINK_ADD, AddAgdsLinkARsp.class);
    }

    public AddAgdsLinkReq() {
        setStoreApi(GB_API);
        // Each instance gets its own random id: a UUID string with its four dashes removed,
        // leaving 32 hex characters.
        setRequestId(createRequestId());
        setMethod_(METHOD_AGDS_LINK_ADD);
        targetServer = GES_URL;
        setClientVersionCode(getClientVersionCode(AppContextHolder2.getContext()));
        setClientVersionName(getClientVersionName(AppContextHolder2.getContext()));
        setLocale_(VersionInfoManager.getVersionInfo());
        // The time zone is the default zone's ID, read at construction; later changes to the
        // default do not reach this request.
        setTimeZone(TimeZone.getDefault().getID());
    }

    private static String createRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Static helpers that pass the context to VersionInfoManager; the constructor calls them with
     * the context from AppContextHolder2.
     */
    public static int getClientVersionCode(Context context) {
        return VersionInfoManager.getVersionCode(context);
    }

    public static String getClientVersionName(Context context) {
        return VersionInfoManager.getVersionName(context);
    }

    public String getBundleName() {
        return this.bundleName;
    }

    public int getClientVersionCode() {
        return this.clientVersionCode;
    }

    public String getClientVersionName() {
        return this.clientVersionName;
    }

    public String getFormInfos() {
        return this.formInfos;
    }

    public int getLinkType() {
        return this.linkType;
    }

    public String getReferrer() {
        return this.referrer;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setClientVersionCode(int clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setClientVersionName(String clientVersionName) {
        this.clientVersionName = clientVersionName;
    }

    public void setFormInfos(String formInfos) {
        this.formInfos = formInfos;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
