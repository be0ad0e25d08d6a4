/*
 * Reply for the app tag request, carrying the tag list and the kind list. PreferPageChecker copies
 * both lists out after fromJson.
 */
package com.huawei.litegames.service.guidepage.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class AppTagsResponse extends BaseResponseBean {
    @NetworkTransmission
    private List<AppTagInfo> tags;
    @NetworkTransmission
    private List<AppKindInfo> kinds;

    /**
     * Returns null when the reply held no kinds; PreferPageChecker.isPreferListEmpty treats that
     * the same as an empty list.
     */
    public List<AppKindInfo> getKinds() {
        return this.kinds;
    }

    public List<AppTagInfo> getTags() {
        return this.tags;
    }

    public void setKinds(List<AppKindInfo> kinds) {
        this.kinds = kinds;
    }

    public void setTags(List<AppTagInfo> tags) {
        this.tags = tags;
    }
}
