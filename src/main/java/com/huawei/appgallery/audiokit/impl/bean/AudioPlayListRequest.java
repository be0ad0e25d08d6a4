/*
 * Request bean that asks the store client API for the audio list of one content detail id. The
 * constructor fixes the method name, the store API and the service type, and detailId is the only
 * field marked for transmission.
 */
package com.huawei.appgallery.audiokit.impl.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class AudioPlayListRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.getAudioListByContentId";

    @NetworkTransmission
    private String detailId;

    public AudioPlayListRequest(int serviceType, String detailId) {
        setMethod_(APIMETHOD);
        setStoreApi("clientApi");
        setServiceType_(serviceType);
        setDetailId(detailId);
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
