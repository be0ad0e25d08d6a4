/*
 * Holds the intent details for a card (content type, keyword, page type, package name, version
 * code, tips text and URL) as a plain bean with one getter and one setter per field. It extends
 * JsonBean and implements Serializable, so it can be handled like the other JsonBean beans and
 * passed as serialized data.
 */
package com.huawei.appgallery.foundation.card.base.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class IntentInfoBean extends JsonBean implements Serializable {
    /**
     * The UID is fixed so serialized instances stay readable while it stays the same; changing it
     * makes old serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -270321267236629627L;
    /**
     * The int fields here default to 0 and the String fields to null when no setter is called.
     */
    private int contentType_;
    private String keyword_;
    /**
     * This starts at 1 rather than 0, so a bean whose page type is never set returns 1 from
     * getPageType.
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

    public void setContentType(int contentType) {
        this.contentType_ = contentType;
    }

    public void setPageType(int pageType) {
        this.pageType_ = pageType;
    }

    public void setKeyword(String keyword) {
        this.keyword_ = keyword;
    }

    public void setPackageName(String packageName) {
        this.packageName_ = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode_ = versionCode;
    }

    public void setTipsTxt(String tipsTxt) {
        this.tipsTxt_ = tipsTxt;
    }

    public void setUrl(String url) {
        this.url_ = url;
    }
}
