/*
 * Builds a thumb-up request. The constructor fixes the target server key, store API and method
 * name, and the caller sets contentId, contentType and operationType, where THUMB_UP_OPERATION (1)
 * adds a thumb-up and CANCEL_THUMB_UP_OPERATION (0) removes one.
 */
package com.huawei.gamebox.service.store.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class ThumbOperationRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.gds.gdcs.thumbsUp";
    public static final int CANCEL_THUMB_UP_OPERATION = 0;
    private static final String GB_API = "gbClientApi";
    public static final int THUMB_UP_OPERATION = 1;
    /**
     * Value for contentType when the thumbed content is a video.
     */
    public static final int VIDEO_TYPE = 1;
    @NetworkTransmission
    private String contentId;
    @NetworkTransmission
    private int contentType;
    @NetworkTransmission
    private int operationType;

    /**
     * Routing is set only here: target server "ges.url", store API "gbClientApi" and method
     * APIMETHOD. A request built any other way lacks them.
     */
    public ThumbOperationRequest() {
        this.targetServer = "ges.url";
        setStoreApi("gbClientApi");
        setMethod_(APIMETHOD);
    }

    public String getContentId() {
        return this.contentId;
    }

    public int getContentType() {
        return this.contentType;
    }

    public int getOperationType() {
        return this.operationType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}
