/*
 * Response bean for the agds link add call, which AddAgdsLinkReq registers as its response type;
 * it holds the returned link and a result description in fields marked for network transmission.
 */
package com.huawei.litegame.sdk.agds.request;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class AddAgdsLinkARsp extends BaseResponseBean {
    @NetworkTransmission
    private String link;
    @NetworkTransmission
    private String resultDesc;

    public String getLink() {
        return this.link;
    }

    public String getResultDesc() {
        return this.resultDesc;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
