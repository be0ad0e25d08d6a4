/*
 * Request bean for the ad related game call. The constructor fills in the API method, the store
 * API and the target server keys, together with the app's version code and name, and stores the
 * caller's oaid.
 */
package com.huawei.litegames.service.buyquantity.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.AppContextHolder2;

public class AdRelatedGameRequest extends BaseRequestBean {
    private static final String APIMETHOD = "client.gs.app.adRelatedGame";

    private static final String GB_API = "gbClientApi";

    private static final String GES_URL = "ges.url";
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String oaid;
    @NetworkTransmission
    private int clientVersionCode;
    @NetworkTransmission
    private String clientVersionName;

    public AdRelatedGameRequest(String oaid) {
        setStoreApi(GB_API);
        this.targetServer = GES_URL;
        // Version code and name are read once, from the application context held by
        // AppContextHolder2, when the request is built; the setters can overwrite them afterwards.
        this.clientVersionCode = com.tortetia.litegames.VersionInfoManager.getVersionCode(AppContextHolder2.getContext());
        this.clientVersionName = com.tortetia.litegames.VersionInfoManager.getVersionName(AppContextHolder2.getContext());
        this.oaid = oaid;
        setMethod_(APIMETHOD);
    }

    static {
        // Runs when the class is first loaded and registers AdRelatedGameResponse as the response
        // type for this API method name, so the registration exists before any instance is built.
        ServerReqRegister.registerResponse(APIMETHOD, AdRelatedGameResponse.class);
    }

    public int getClientVersionCode() {
        return clientVersionCode;
    }

    public String getClientVersionName() {
        return clientVersionName;
    }

    public String getOaid() {
        return oaid;
    }

    public void setClientVersionCode(int clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setClientVersionName(String clientVersionName) {
        this.clientVersionName = clientVersionName;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
