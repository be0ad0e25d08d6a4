/*
 * Holds the thumb-up state of one content item: its id, a finished-thumb-up flag and a thumb
 * count, all marked @NetworkTransmission. Instances arrive in QueryThumbListResponse.contentThumbs
 * and are attached to a HorizontalSlideVideoItemCardBean.
 */
package com.huawei.gamebox.service.store.bean.thumb;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;

public class ContentThumb extends JsonBean implements Serializable {
    private static final long serialVersionUID = 3938103198634102150L;
    @NetworkTransmission
    private String contentId;
    @NetworkTransmission
    private boolean hasThumbUpFinish;
    /**
     * The count is a long, so totals above Integer.MAX_VALUE still fit.
     */
    @NetworkTransmission
    private long thumbsNum;

    public String getContentId() {
        return this.contentId;
    }

    public long getThumbsNum() {
        return this.thumbsNum;
    }

    /**
     * The getter is named hasThumbUpFinish, not is- or get-prefixed, while the setter keeps the
     * usual setHasThumbUpFinish form.
     */
    public boolean hasThumbUpFinish() {
        return this.hasThumbUpFinish;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setHasThumbUpFinish(boolean hasThumbUpFinish) {
        this.hasThumbUpFinish = hasThumbUpFinish;
    }

    public void setThumbsNum(long thumbsNum) {
        this.thumbsNum = thumbsNum;
    }
}
