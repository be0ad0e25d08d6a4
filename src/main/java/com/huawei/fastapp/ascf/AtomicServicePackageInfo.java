/*
 * Mutable data holder describing one atomic service package: identifiers, names, download and hash
 * fields, descriptive text, version numbers, classification, screen details and a subpackage list.
 * It has no logic. Each getter returns its field as stored and each setter overwrites it, so lists
 * and maps are shared by reference with whoever set them. Instances are passed to the collection,
 * service-panel and rpk-info adapter interfaces in this package.
 */
package com.huawei.fastapp.ascf;

import com.huawei.qgplayablebusiness.api.bean.rpkinfo.SubpackageInfo;

import java.util.List;
import java.util.Map;

public class AtomicServicePackageInfo {

    /**
     * 默认用户协议地址
     */
    public static final String DEFAULT_USER_AGREEMENT_URL = "default_user_agreement_url";

    /**
     * 原子化服务包含子包的信息
     */
    private List<SubpackageInfo> mSubpackageInfoList;

    /**
     * Kept apart from appId and ascfAppId; the class never derives one identifier from another, so
     * each must be set on its own.
     */
    private String allianceAppId;

    private String appId;

    private String appName;

    private String apptype;

    private String developer;

    private String downloadUrl;

    private String exemptionType;

    private String icon;

    private String tagName;

    private String pkgName;

    private String rpkMainObjectId;

    /**
     * rpkMainSha256 and sha256 are separate fields with no link here, so setting one does not fill
     * the other.
     */
    private String rpkMainSha256;

    private String versionId;

    private String versionName;

    /**
     * Primitive int, so an unset version code reads as 0 rather than null; versionId and
     * versionName are independent strings.
     */
    private int versionCode;

    private String userAgreementUrl;

    private String protocolVersion;

    private String oneSentence;

    private String appIntro;

    /**
     * Spelled sanpShot in the field and in both accessors; renaming it changes the getter and
     * setter names that callers use.
     */
    private String sanpShot;

    /**
     * Boxed Long, so unlike the int fields it stays null until set; unboxing it without a check
     * throws NullPointerException.
     */
    private Long size;

    private String metaData;

    private String privacyUrl;

    private String appRecordalInfo;

    /**
     * reviewStatus, releaseMethod and rpkType default to 0 when never set, which readers cannot
     * tell apart from an explicit 0.
     */
    private int reviewStatus;

    private int releaseMethod;

    private int rpkType;

    /**
     * Stored and returned as the same map instance, so changes made through the getter's result
     * are seen by every holder of this object.
     */
    private Map<String, String> downloadUrlMap;

    /**
     * Nested KindInfo, null until set, so callers reading its fields must check it first.
     */
    private KindInfo kindInfo;

    /**
     * Read through isMock() and written through setMock(); stays false unless set.
     */
    private boolean isMock = false;

    /**
     * Starts at 0; this class attaches no meaning to particular values.
     */
    private int status = 0;

    private String sha256;

    private int detailType;

    private String ascfAppId;

    private String screenDirection;

    /**
     * A list separate from the single sanpShot string; the two are set independently.
     */
    private List<String> screenShots;

    private String showDetailUrl;

    public String getAllianceAppId() {
        return allianceAppId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppIntro() {
        return appIntro;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppRecordalInfo() {
        return appRecordalInfo;
    }

    public String getApptype() {
        return apptype;
    }

    public String getAscfAppId() {
        return ascfAppId;
    }

    public int getDetailType() {
        return detailType;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Map<String, String> getDownloadUrlMap() {
        return downloadUrlMap;
    }

    public String getExemptionType() {
        return exemptionType;
    }

    public String getIcon() {
        return icon;
    }

    public KindInfo getKindInfo() {
        return kindInfo;
    }

    public String getMetaData() {
        return metaData;
    }

    public String getOneSentence() {
        return oneSentence;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public int getReleaseMethod() {
        return releaseMethod;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public String getRpkMainObjectId() {
        return rpkMainObjectId;
    }

    public String getRpkMainSha256() {
        return rpkMainSha256;
    }

    public int getRpkType() {
        return rpkType;
    }

    public String getSanpShot() {
        return sanpShot;
    }

    public String getScreenDirection() {
        return screenDirection;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getScreenShots() {
        return screenShots;
    }

    public String getSha256() {
        return sha256;
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    /**
     * May return null when no size was set.
     */
    public Long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Backed by the mSubpackageInfoList field; returns the list itself, so callers editing it
     * change this object's state.
     */
    public List<SubpackageInfo> getSubpackageInfoList() {
        return mSubpackageInfoList;
    }

    public String getTagName() {
        return tagName;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isMock() {
        return isMock;
    }

    public void setAllianceAppId(String allianceAppId) {
        this.allianceAppId = allianceAppId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppIntro(String appIntro) {
        this.appIntro = appIntro;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppRecordalInfo(String appRecordalInfo) {
        this.appRecordalInfo = appRecordalInfo;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setAscfAppId(String ascfAppId) {
        this.ascfAppId = ascfAppId;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloadUrlMap(Map<String, String> downloadUrlMap) {
        this.downloadUrlMap = downloadUrlMap;
    }

    public void setExemptionType(String exemptionType) {
        this.exemptionType = exemptionType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKindInfo(KindInfo kindInfo) {
        this.kindInfo = kindInfo;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    /**
     * The parameter is named mock while the field is isMock, so no this qualifier is needed.
     */
    public void setMock(boolean mock) {
        isMock = mock;
    }

    public void setOneSentence(String oneSentence) {
        this.oneSentence = oneSentence;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setReleaseMethod(int releaseMethod) {
        this.releaseMethod = releaseMethod;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public void setRpkMainObjectId(String rpkMainObjectId) {
        this.rpkMainObjectId = rpkMainObjectId;
    }

    public void setRpkMainSha256(String rpkMainSha256) {
        this.rpkMainSha256 = rpkMainSha256;
    }

    public void setRpkType(int rpkType) {
        this.rpkType = rpkType;
    }

    public void setSanpShot(String sanpShot) {
        this.sanpShot = sanpShot;
    }

    public void setScreenDirection(String screenDirection) {
        this.screenDirection = screenDirection;
    }

    public void setScreenShots(List<String> screenShots) {
        this.screenShots = screenShots;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    /**
     * Accepts null, which puts the size back to unset.
     */
    public void setSize(Long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Keeps the caller's list by reference; later edits to that list show through
     * getSubpackageInfoList.
     */
    public void setSubpackageInfoList(List<SubpackageInfo> subpackageInfoList) {
        this.mSubpackageInfoList = subpackageInfoList;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
