/*
 * Request bean for the "client.gs.getLangs" API method, sent through gbClientApi to "ges.url". It
 * sends a single uri wrapped in JSON array text, together with the device language read at
 * construction. The static block binds replies to GetLangsResponse.
 */
package com.huawei.litegames.service.ad.free.request;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;

import org.json.JSONArray;

public class GetLangsRequest extends BaseRequestBean {

    public static final String APIMETHOD = "client.gs.getLangs";
    private static final String GB_API = "gbClientApi";
    private static final JSONArray URI_LIST = new JSONArray();

    static {
        // Runs once on class load, so GetLangsResponse is registered before any request of this
        // type is sent.
        ServerReqRegister.registerResponse(APIMETHOD, GetLangsResponse.class);
    }

    /**
     * Holds JSON array text built from the request uri.
     */
    @NetworkTransmission
    private String uris;
    /**
     * Game language.
     */
    @NetworkTransmission
    private String lang;

    public GetLangsRequest(String uri) {
        setMethod_(APIMETHOD);
        setStoreApi(GB_API);
        this.targetServer = "ges.url";
        // Wraps the single uri in a one-element array and stores its text, so uri "x" is sent as
        // ["x"].
        this.uris = new JSONArray().put(uri).toString();
        // Captured once here; later changes to the device language are not picked up unless
        // setLang is called.
        this.lang = DeviceUtil.getLang();
    }

    public String getLang() {
        return lang;
    }

    public String getUris() {
        return uris;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setUris(String uris) {
        this.uris = uris;
    }
}
