/*
 * Variant of the preload request with its own method name, target server key and store API. It
 * adds a tabUris field and sets requireType to 2. The parent constructor still fills hashes, mcc
 * and mnc.
 */
package com.huawei.appgallery.pageframe.preload.request;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class PreLoadGSFlexibleCardRequest extends PreLoadFlexibleCardRequest {
    public static final String GS_API_METHOD = "client.gs.preloadTemplate";

    public static final String GB_API = "gbClientApi";
    public static final String GES_URL = "ges.url";
    private static final int REQ_FLEXIBLE_CARD_ALL = 2;

    @NetworkTransmission
    private String tabUris;

    public PreLoadGSFlexibleCardRequest(String hashes, String tabUris) {
        super(hashes);
        // Must run after super(), which has already set APIMETHOD, so that this method name
        // replaces it.
        this.setMethod_(GS_API_METHOD);
        this.tabUris = tabUris;
        this.targetServer = GES_URL;
        setStoreApi(GB_API);
        // Replaces the parent's default of 3, so this request sends 2.
        this.setRequireType(REQ_FLEXIBLE_CARD_ALL);
    }

    public String getTabUris() {
        return tabUris;
    }

    public void setTabUris(String tabUris) {
        this.tabUris = tabUris;
    }
}
