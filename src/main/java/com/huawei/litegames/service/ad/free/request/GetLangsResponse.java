/*
 * Response bean for GetLangsRequest: a list of LoadingListLangTag, each tying a uri to its
 * language entries.
 */
package com.huawei.litegames.service.ad.free.request;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.litegames.service.ad.free.bean.LoadingListLangTag;

import java.util.List;

public class GetLangsResponse extends BaseResponseBean {

    @NetworkTransmission
    private List<LoadingListLangTag> langs;

    public List<LoadingListLangTag> getLangs() {
        return langs;
    }

    public void setLangs(List<LoadingListLangTag> langs) {
        this.langs = langs;
    }

}
