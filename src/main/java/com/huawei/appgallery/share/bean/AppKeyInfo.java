/*
 * Holds the description of one application as a JSON bean: class name, description, download URL,
 * name, package, secret key, digests, size, type, version code and the integer maple_. Every field
 * is read and written only through its plain getter and setter, with no checks, so any value,
 * including null, is stored exactly as given. Size and version code are kept as strings, so
 * callers that need numbers must parse them.
 */
package com.huawei.appgallery.share.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class AppKeyInfo extends JsonBean {

    private String className_; //String

    private String detailDescribe_; //String

    private String downUrl_; //String

    private int maple_;

    private String name_; //String

    private String package_; //String

    /**
     * Marked PRIVACY for the JSON kit's field-security handling; it is also left out of toString.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String secretKey_; //String

    /**
     * sha256_ and signHash_ are carried as opaque strings; nothing here checks their format or
     * length.
     */
    private String sha256_; // String

    private String signHash_; // String

    private String size_; // String

    private String type_; // String

    private String versionCode_; // String

    public String getClassName_() {
        return className_;
    }

    public String getDetailDescribe_() {
        return detailDescribe_;
    }

    public String getDownUrl_() {
        return downUrl_;
    }

    public int getMaple_() {
        return maple_;
    }

    public String getName_() {
        return name_;
    }

    public String getPackage_() {
        return package_;
    }

    public String getSecretKey_() {
        return secretKey_;
    }

    public String getSha256_() {
        return sha256_;
    }

    public String getSignHash_() {
        return signHash_;
    }

    public String getSize_() {
        return size_;
    }

    public String getType_() {
        return type_;
    }

    public String getVersionCode_() {
        return versionCode_;
    }

    public void setClassName_(String className_) {
        this.className_ = className_;
    }

    public void setDetailDescribe_(String detailDescribe_) {
        this.detailDescribe_ = detailDescribe_;
    }

    public void setDownUrl_(String downUrl_) {
        this.downUrl_ = downUrl_;
    }

    public void setMaple_(int maple_) {
        this.maple_ = maple_;
    }

    public void setName_(String name_) {
        this.name_ = name_;
    }

    public void setPackage_(String package_) {
        this.package_ = package_;
    }

    public void setSecretKey_(String secretKey_) {
        this.secretKey_ = secretKey_;
    }

    public void setSha256_(String sha256_) {
        this.sha256_ = sha256_;
    }

    public void setSignHash_(String signHash_) {
        this.signHash_ = signHash_;
    }

    public void setSize_(String size_) {
        this.size_ = size_;
    }

    public void setType_(String type_) {
        this.type_ = type_;
    }

    public void setVersionCode_(String versionCode_) {
        this.versionCode_ = versionCode_;
    }

    @Override
    public String toString() {
        // Prints only package, class name, type, version code, name, size, download URL and
        // description; secretKey_, sha256_, signHash_ and maple_ are not included, and a null
        // field prints as "null".
        return "PluginInfo [package_=" + getPackage_() +
                ", className_=" + getClassName_() + ", type_=" + getType_() + ", versionCode_="
                + getVersionCode_() + ",  name_=" + getName_() + ", size_=" + getSize_() + ", downUrl_="
                + getDownUrl_() + ", detailDescribe_=" + getDetailDescribe_() + "]";
    }
}
