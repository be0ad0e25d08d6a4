/*
 * JSON-mapped bean for one hot word, with its detail id, name, icon, tag images, package, type and
 * version code. It is also Serializable, so it can be passed as a serialized object.
 */
package com.huawei.appgallery.search.ui.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;
import java.util.List;

public class HotWordInfo extends JsonBean implements Serializable {

    /**
     * The fixed UID keeps Java deserialization from rejecting instances written by a build whose
     * class fields are still compatible.
     */
    private static final long serialVersionUID = -193314394112983040L;

    private String detailId_;
    private String name_;
    private String iconUrl_;
    /**
     * Stored and returned as a raw int, with no range checks.
     */
    private int isSupFlame_;
    private List<String> tagImgUrls_;
    /**
     * Defaults to the empty string rather than null, so getPackage_ yields "" unless the JSON or
     * setPackage_ supplies another value. The other fields default to null or 0.
     */
    private String package_ = "";

    private int type_;

    private int versionCode_;

    public String getDetailId_() {
        return detailId_;
    }

    public String getIconUrl_() {
        return iconUrl_;
    }

    public int getIsSupFlame_() {
        return this.isSupFlame_;
    }

    public String getName_() {
        return name_;
    }

    public String getPackage_() {
        return package_;
    }

    /**
     * Returns the stored list itself, so changes by the caller show up in this bean.
     */
    public List<String> getTagImgUrls_() {
        return tagImgUrls_;
    }

    public int getType_() {
        return type_;
    }

    public int getVersionCode_() {
        return this.versionCode_;
    }

    public void setDetailId_(String detailId_) {
        this.detailId_ = detailId_;
    }

    public void setIconUrl_(String iconUrl_) {
        this.iconUrl_ = iconUrl_;
    }

    public void setIsSupFlame_(int isSupFlame_) {
        this.isSupFlame_ = isSupFlame_;
    }

    public void setName_(String name_) {
        this.name_ = name_;
    }

    public void setPackage_(String package_) {
        this.package_ = package_;
    }

    public void setTagImgUrls_(List<String> tagImgUrls_) {
        this.tagImgUrls_ = tagImgUrls_;
    }

    public void setType_(int type_) {
        this.type_ = type_;
    }

    public void setVersionCode_(int versionCode_) {
        this.versionCode_ = versionCode_;
    }
}
