/*
 * Carries the reply to QueryThumbListReq: a list of ContentThumb entries marked
 * @NetworkTransmission, with a plain getter and setter.
 */
package com.huawei.gamebox.service.store.bean.thumb;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class QueryThumbListResponse extends BaseResponseBean {
    @NetworkTransmission
    private List<ContentThumb> contentThumbs;

    public List<ContentThumb> getContentThumbs() {
        return this.contentThumbs;
    }

    public void setContentThumbs(List<ContentThumb> contentThumbs) {
        this.contentThumbs = contentThumbs;
    }
}
