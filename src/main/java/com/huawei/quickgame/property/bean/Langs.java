/*
 * Groups a list of LangInfo entries under a uri string. It extends JsonBean, is Serializable, and
 * both fields are marked for network transmission.
 */
package com.huawei.quickgame.property.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;
import java.util.List;

public class Langs extends JsonBean implements Serializable {

    @NetworkTransmission
    private List<LangInfo> langInfos;

    @NetworkTransmission
    private String uri;

    public List<LangInfo> getLangInfos() {
        return langInfos;
    }

    public void setLangInfos(List<LangInfo> langInfos) {
        this.langInfos = langInfos;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
