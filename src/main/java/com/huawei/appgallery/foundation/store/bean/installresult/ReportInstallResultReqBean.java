/*
 * Holds one report of an app install outcome for the server method API_METHOD under the clientApi
 * store API. The constructor sets the method and store API, and copies the OAID from the
 * OaidService reached through InterfaceBusManager when that value is non-empty. Every other field
 * keeps its Java default, apart from tId_, until setters fill it in. InstallResultCallback methods
 * receive this bean type alongside the outcome. Several fields carry the JSON kit's FieldSecurity
 * PRIVACY or NetworkTransmission annotations, and the NetworkTransmission group drops the trailing
 * underscore used by the other field names.
 */
package com.huawei.appgallery.foundation.store.bean.installresult;

import android.text.TextUtils;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.OaidService;

/**
 * Extends BaseRequestBean, whose setMethod_ and setStoreApi the constructor calls; each field here
 * is a plain holder with one getter and one setter.
 */
public class ReportInstallResultReqBean extends BaseRequestBean {

    /**
     * Server method name; the constructor applies it to every instance, so callers never set it
     * themselves.
     */
    public static final String API_METHOD = "client.installResultRep";

    /**
     * Marked PRIVACY, like certs4SignVerify_ and oaid_; toString prints none of the three.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String apkHash_;

    private long fileSize_; // 文件大小。

    private String hash_;

    private String pkgName_; // 包名。

    private String reason_; // 结果描述。

    private String referrer_;

    private int    installResult_; // 安装结果代码。

    private String aId_;

    private int    installType_; // 安装类型。

    private int    versionCode_; // 版本号

    private int    isAddInstall_;

    private String channelId_;

    private String callParam_;

    /**
     * Starts at -1 rather than 0, so gettId_ and toString report -1 until settId_ is called.
     */
    private long   tId_ = -1L;

    /**
     * The explicit null matches the default; when unset, toString prints it as null inside quotes.
     */
    private String accessId_ = null;

    private String detailId_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String certs4SignVerify_;

    private String familyShare_;

    private String installSource_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String oaid_;

    private int ctype_;

    private int detailType_;

    private String channelNo_;

    private String wishId_;

    private String channelExtraParam_;

    /**
     * This field and the next four NetworkTransmission fields are named without the trailing
     * underscore, and their accessors follow that plain naming.
     */
    @NetworkTransmission
    private String appId;

    @NetworkTransmission
    private String subSource;

    @NetworkTransmission
    private int dlType;

    @NetworkTransmission
    private String installTypeCode;

    @NetworkTransmission
    private String thirdPartyPkg;

    private int submitType_;

    private String callType_;

    private int maple_ = 0;

    public ReportInstallResultReqBean() {
        // Method and store API are set first, so each instance is bound to API_METHOD before any
        // setter runs.
        super.setMethod_(API_METHOD);
        setStoreApi("clientApi");
        // The OaidService lookup runs on every construction, so building many beans repeats it.
        String oaid = InterfaceBusManager.callMethod(OaidService.class).getOaid();
        // TextUtils.isEmpty is true for null and for length zero, so oaid_ stays null instead of
        // holding an empty string when no OAID comes back.
        if (!TextUtils.isEmpty(oaid)) {
            this.oaid_ = oaid;
        }
    }

    public String getAccessId_() {
        return this.accessId_;
    }

    public String getApkHash() {
        return this.apkHash_;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCallParam() {
        return this.callParam_;
    }

    public String getCallType_() {
        return this.callType_;
    }

    public String getCerts4SignVerify_() {
        return this.certs4SignVerify_;
    }

    public String getChannelExtraParam_() {
        return this.channelExtraParam_;
    }

    public String getChannelId() {
        return this.channelId_;
    }

    public String getChannelNo_() {
        return this.channelNo_;
    }

    public int getCtype() {
        return this.ctype_;
    }

    public String getDetailId_() {
        return this.detailId_;
    }

    public int getDetailType() {
        return this.detailType_;
    }

    public int getDlType() {
        return this.dlType;
    }

    public String getFamilyShare_() {
        return this.familyShare_;
    }

    public long getFileSize_() {
        return this.fileSize_;
    }

    public String getHash_() {
        return this.hash_;
    }

    public int getInstallResult_() {
        return this.installResult_;
    }

    public String getInstallSource_() {
        return this.installSource_;
    }

    public String getInstallTypeCode() {
        return this.installTypeCode;
    }

    public int getInstallType_() {
        return this.installType_;
    }

    public int getIsAddInstall_() {
        return this.isAddInstall_;
    }

    public int getMaple_() {
        return this.maple_;
    }

    /**
     * Returns null when the constructor found no OAID and setOaid was never called.
     */
    public String getOaid() {
        return this.oaid_;
    }

    public String getPkgName_() {
        return this.pkgName_;
    }

    public String getReason_() {
        return this.reason_;
    }

    public String getReferrer() {
        return this.referrer_;
    }

    public String getSubSource() {
        return this.subSource;
    }

    public int getSubmitType() {
        return this.submitType_;
    }

    public String getThirdPartyPkg() {
        return this.thirdPartyPkg;
    }

    public int getVersionCode_() {
        return this.versionCode_;
    }

    public String getWishId_() {
        return this.wishId_;
    }

    /**
     * The getter name keeps the field's lowercase a, as do setaId_, gettId_ and settId_; callers
     * must use these spellings as they stand.
     */
    public String getaId_() {
        return this.aId_;
    }

    public long gettId_() {
        return this.tId_;
    }

    public void setAccessId_(String accessId_) {
        this.accessId_ = accessId_;
    }

    public void setApkHash_(String apkHash_) {
        this.apkHash_ = apkHash_;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCallParam(String callParam_) {
        this.callParam_ = callParam_;
    }

    public void setCallType_(String callType_) {
        this.callType_ = callType_;
    }

    public void setCerts4SignVerify_(String certs4SignVerify_) {
        this.certs4SignVerify_ = certs4SignVerify_;
    }

    public void setChannelExtraParam_(String channelExtraParam_) {
        this.channelExtraParam_ = channelExtraParam_;
    }

    /**
     * This setter has a trailing underscore while its getter getChannelId does not; setReferrer_
     * with getReferrer and setApkHash_ with getApkHash split the same way.
     */
    public void setChannelId_(String channelId_) {
        this.channelId_ = channelId_;
    }

    public void setChannelNo_(String channelNo_) {
        this.channelNo_ = channelNo_;
    }

    public void setCtype(int ctype_) {
        this.ctype_ = ctype_;
    }

    public void setDetailId_(String detailId_) {
        this.detailId_ = detailId_;
    }

    public void setDetailType(int detailType_) {
        this.detailType_ = detailType_;
    }

    public void setDlType(int dlType) {
        this.dlType = dlType;
    }

    public void setFamilyShare_(String familyShare_) {
        this.familyShare_ = familyShare_;
    }

    public void setFileSize_(long fileSize_) {
        this.fileSize_ = fileSize_;
    }

    public void setHash_(String hash_) {
        this.hash_ = hash_;
    }

    /**
     * Stored as given; toString prints it through String.valueOf, so any int, negatives included,
     * appears as its decimal text.
     */
    public void setInstallResult_(int installResult_) {
        this.installResult_ = installResult_;
    }

    public void setInstallSource_(String installSource_) {
        this.installSource_ = installSource_;
    }

    public void setInstallTypeCode(String installTypeCode) {
        this.installTypeCode = installTypeCode;
    }

    public void setInstallType_(int installType_) {
        this.installType_ = installType_;
    }

    public void setIsAddInstall_(int isAddInstall_) {
        this.isAddInstall_ = isAddInstall_;
    }

    public void setMaple_(int maple) {
        this.maple_ = maple;
    }

    /**
     * Replaces whatever the constructor copied, and accepts null or an empty string without
     * checking.
     */
    public void setOaid(String oaid_) {
        this.oaid_ = oaid_;
    }

    public void setPkgName_(String pkgName_) {
        this.pkgName_ = pkgName_;
    }

    public void setReason_(String reason_) {
        this.reason_ = reason_;
    }

    public void setReferrer_(String referrer_) {
        this.referrer_ = referrer_;
    }

    public void setSubSource(String subSource) {
        this.subSource = subSource;
    }

    public void setSubmitType(int submitType_) {
        this.submitType_ = submitType_;
    }

    public void setThirdPartyPkg(String thirdPartyPkg) {
        this.thirdPartyPkg = thirdPartyPkg;
    }

    public void setVersionCode_(int versionCode_) {
        this.versionCode_ = versionCode_;
    }

    public void setWishId_(String wishId_) {
        this.wishId_ = wishId_;
    }

    public void setaId_(String aId_) {
        this.aId_ = aId_;
    }

    public void settId_(long tId_) {
        this.tId_ = tId_;
    }

    @Override
    public String toString() {
        // Prints only pkgName_ through detailId_. The PRIVACY fields, the channel and source
        // fields and the NetworkTransmission fields are left out. Null strings are appended as the
        // text null, and 128 is only the builder's starting capacity, which it grows past as
        // needed.
        return new StringBuilder(128).append(ReportInstallResultReqBean.class.getSimpleName()).append("{").append("pkgName_='").append(this.pkgName_).append('\'').append(", reason_='").append(this.reason_).append('\'').append(", installResult_=").append(String.valueOf(this.installResult_)).append(", fileSize_=").append(String.valueOf(this.fileSize_)).append(", hash_='").append(this.hash_).append('\'').append(", aId_='").append(String.valueOf(this.aId_)).append('\'').append(", installType_=").append(String.valueOf(this.installType_)).append(", versionCode_=").append(String.valueOf(this.versionCode_)).append(", isAddInstall_=").append(String.valueOf(this.isAddInstall_)).append(", tId_=").append(String.valueOf(this.tId_)).append(", accessId_='").append(this.accessId_).append('\'').append(", detailId_='").append(this.detailId_).append('\'').append('}').toString();
    }
}
