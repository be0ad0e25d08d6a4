/*
 * Serializable JSON bean pairing a language value with a map of string entries, both marked for
 * network transmission. LoadingListLangTag keeps these in a list.
 */
package com.huawei.litegames.service.ad.free.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;
import java.util.Map;

public class LangInfo extends JsonBean implements Serializable {
    @NetworkTransmission
    private String lang;
    
    @NetworkTransmission
    private Map<String, String> langDetail;

    public String getLang() {
        return lang;
    }

    /**
     * Returns the stored map itself, so callers share and can change the bean's map.
     */
    public Map<String, String> getLangDetail() {
        return langDetail;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLangDetail(Map<String, String> langDetail) {
        this.langDetail = langDetail;
    }
}
