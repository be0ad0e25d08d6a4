/*
 * Holds one install result as a database record, with each underscored field stored as a column.
 * Fields are filled through setters before the row is written. Only some fields have getters in
 * this class: package, aId, install time, version code, wish id, add-install flag, install type
 * and maple. The others can only be set here.
 */
package com.huawei.appmarket.service.installresult.dao;

import com.huawei.appgallery.foundation.storage.db.RecordBean;

/**
 * An install result report that the server did not take, kept to be sent again. Rows are keyed
 * by package, version code and install time.
 */
public class InstallResultCache extends RecordBean {
    private String pkgName_;

    private String appId_;

    private String subSource_;

    private String aId_;

    private String accessId_;

    /**
     * Kept as a String, as versionCode_ is, even though both belong to the row key.
     */
    private String installTime_;

    private String versionCode_;

    private String wishId_;

    private String channelNo_;

    private int isAddInstall_;

    private int installType_;

    /**
     * The only long column; this class gives it a setter but no getter.
     */
    private long tId_;

    private String source_;

    private int maple_;

    private String detailId_;

    private int cType_;

    private int submitType_;

    private int detailType_;

    private String installSource_;

    private String installTypeCode_;

    public String getPkgName_() {
        return pkgName_;
    }

    public void setPkgName_(String pkgName) {
        this.pkgName_ = pkgName;
    }

    public void setAppId_(String appId) {
        this.appId_ = appId;
    }

    public void setSubSource_(String subSource) {
        this.subSource_ = subSource;
    }

    /**
     * The lower-case a after get follows the field name aId_, as settId_ does for tId_. Renaming
     * the field means renaming these accessors too.
     */
    public String getaId_() {
        return aId_;
    }

    public void setaId_(String aId) {
        this.aId_ = aId;
    }

    public void setAccessId_(String accessId) {
        this.accessId_ = accessId;
    }

    public String getInstallTime_() {
        return installTime_;
    }

    public void setInstallTime_(String installTime) {
        this.installTime_ = installTime;
    }

    public String getVersionCode_() {
        return versionCode_;
    }

    public void setVersionCode_(String versionCode) {
        this.versionCode_ = versionCode;
    }

    public String getWishId_() {
        return wishId_;
    }

    public void setWishId_(String wishId) {
        this.wishId_ = wishId;
    }

    public void setChannelNo_(String channelNo) {
        this.channelNo_ = channelNo;
    }

    public int getIsAddInstall_() {
        return isAddInstall_;
    }

    public void setIsAddInstall_(int isAddInstall) {
        this.isAddInstall_ = isAddInstall;
    }

    public int getInstallType_() {
        return installType_;
    }

    public void setInstallType_(int installType) {
        this.installType_ = installType;
    }

    public void settId_(long tId) {
        this.tId_ = tId;
    }

    public void setSource_(String source) {
        this.source_ = source;
    }

    public int getMaple_() {
        return maple_;
    }

    public void setMaple_(int maple) {
        this.maple_ = maple;
    }

    public void setDetailId_(String detailId) {
        this.detailId_ = detailId;
    }

    /**
     * Writes cType_. This setter and the four after it have no trailing underscore in their names,
     * while their fields keep it, unlike the earlier accessors.
     */
    public void setCType(int cType) {
        this.cType_ = cType;
    }

    public void setSubmitType(int submitType) {
        this.submitType_ = submitType;
    }

    public void setDetailType(int detailType) {
        this.detailType_ = detailType;
    }

    public void setInstallSource(String installSource) {
        this.installSource_ = installSource;
    }

    public void setInstallTypeCode(String installTypeCode) {
        this.installTypeCode_ = installTypeCode;
    }
}
