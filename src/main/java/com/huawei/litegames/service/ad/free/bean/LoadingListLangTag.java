/*
 * JSON bean linking a uri to a list of LangInfo entries. GetLangsResponse returns a list of these
 * in reply to GetLangsRequest.
 */
package com.huawei.litegames.service.ad.free.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class LoadingListLangTag extends JsonBean {
    @NetworkTransmission
    private String uri;

    @NetworkTransmission
    private List<LangInfo> langInfos;

    public List<LangInfo> getLangInfos() {
        return langInfos;
    }

    public String getUri() {
        return uri;
    }

    public void setLangInfos(List<LangInfo> langInfos) {
        this.langInfos = langInfos;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
