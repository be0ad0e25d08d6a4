/*
 * Holds one language entry: a lang string and its detail as a fastjson JSONObject, both marked for
 * network transmission. As a JsonBean that is also Serializable, it can be filled from JSON and
 * serialized.
 */
package com.huawei.quickgame.property.bean;

import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;

public class LangInfo extends JsonBean implements Serializable {

    @NetworkTransmission
    private String lang;

    @NetworkTransmission
    private JSONObject langDetail;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public JSONObject getLangDetail() {
        return langDetail;
    }

    public void setLangDetail(JSONObject langDetail) {
        this.langDetail = langDetail;
    }
}
