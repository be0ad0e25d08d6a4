package com.huawei.appgallery.foundation.card.base.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

/**
 * JSON-mapped bean that is also Java-serializable; every field is a plain value with a getter and
 * setter.
 */
public class IntentInfoBean extends JsonBean implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -270321267236629627L;
    private int contentType_;
    private String keyword_;
    /**
     * Starts at 1, unlike the other int fields, which start at 0 when the JSON leaves them out.
     */
    private int pageType_ = 1;
    private String packageName_;
    private String tipsTxt_;
    private String url_;
    private int versionCode_;

    public int getContentType() {
        return this.contentType_;
    }

    public String getKeyword() {
        return this.keyword_;
    }

    public String getPackageName() {
        return this.packageName_;
    }

    public int getPageType() {
        return this.pageType_;
    }

    public String getTipsTxt() {
        return this.tipsTxt_;
    }

    public String getUrl() {
        return this.url_;
    }

    public int getVersionCode() {
        return this.versionCode_;
    }

    public void setContentType(int i) {
        this.contentType_ = i;
    }

    public void setPageType(int i) {
        this.pageType_ = i;
    }

    public void setKeyword(String str) {
        this.keyword_ = str;
    }

    public void setPackageName(String str) {
        this.packageName_ = str;
    }

    public void setVersionCode(int i) {
        this.versionCode_ = i;
    }

    public void setTipsTxt(String str) {
        this.tipsTxt_ = str;
    }

    public void setUrl(String str) {
        this.url_ = str;
    }
}
