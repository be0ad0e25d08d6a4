/*
 * Builds the request bean for the "client.batchAppDetail" server method, carrying the ids to look
 * up, their id type and the caller package name and signature. create sets the method name, id
 * list and id type in one step, while the caller fields stay null until their setters are called.
 */
package com.huawei.appmarket.service.webview.js.request;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class BatchAppDetailRequest extends BaseRequestBean {
    public static final int ID_TYPE_APP_ID = 1;
    public static final String APIMETHOD = "client.batchAppDetail";

    private int idType_;

    private String callerpkg_;

    /**
     * The signature is the only field tagged with the PRIVACY security level.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String callerpkgsign_;

    /**
     * Holds all ids in one String rather than a list, so the caller joins them before passing them
     * in.
     */
    private String idList_;

    /**
     * Stores appIDs and idType as given, with no check for null, empty or unknown types.
     */
    public static BatchAppDetailRequest create(String appIDs, int idType)
    {
        BatchAppDetailRequest request = new BatchAppDetailRequest();
        request.setMethod_(APIMETHOD);
        request.setIdList(appIDs);
        request.setIdType(idType);
        return request;
    }

    public void setIdType(int idType) {
        this.idType_ = idType;
    }

    public void setCallerpkg(String callerpkg) {
        this.callerpkg_ = callerpkg;
    }

    public void setCallerpkgsign(String callerpkgsign) {
        this.callerpkgsign_ = callerpkgsign;
    }

    public void setIdList(String idList) {
        this.idList_ = idList;
    }
}
