/*
 * Pairs a tag name with a detail id, both marked @NetworkTransmission and exchanged through
 * JsonBean. It is Serializable so it can be held in the tagVos list of a serializable
 * HorizontalSlideVideoItemCardBean.
 */
package com.huawei.gamebox.service.store.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;

public class TagVo extends JsonBean implements Serializable {
    private static final long serialVersionUID = 2309043096840376622L;
    @NetworkTransmission
    private String detailId;
    @NetworkTransmission
    private String tagName;

    public String getDetailId() {
        return this.detailId;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
