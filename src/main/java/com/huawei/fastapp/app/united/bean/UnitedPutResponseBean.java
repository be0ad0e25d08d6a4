/*
 * Holds the app details returned by the detail request as plain fields with getters and setters.
 * DeeplinkMode reads seven of them to fill a UnitedAdInfo: icon uri, detail id, description,
 * package name, name, the detail-info flag and show type.
 */
package com.huawei.fastapp.app.united.bean;

import java.util.List;

public class UnitedPutResponseBean {
    private String copyright;
    private int ctype;
    private String description;
    /**
     * Copied into UnitedAdInfo; it comes from the response, not from the detailId the request was
     * sent with.
     */
    private String detailId;
    private String developer;
    private String developerId;
    /**
     * Numeric, unlike size and sizeDesc, which are text; DeeplinkMode reads none of the three.
     */
    private int fullSize;
    /**
     * Defaults to false when unset. DeeplinkMode copies it into UnitedAdInfo's detail-info flag,
     * which dispatchResult checks before the install state and show type.
     */
    private boolean hasAppDetailInfo;
    private String hashCode;
    private String icoUri;
    /**
     * Separate from detailId; only detailId is copied into the result.
     */
    private String id;
    private String imageTag;
    /**
     * The setter stores the given list reference and getImages returns that same reference, so
     * changes on either side are shared; label works the same way.
     */
    private List<String> images;
    /**
     * DeeplinkMode doesn't copy this flag, so it doesn't feed the rpk-install branch of
     * dispatchResult.
     */
    private boolean install;
    private int isGame;
    private String kindName;
    private List<String> label;
    private int minAge;
    /**
     * Copied into UnitedAdInfo as the apk name.
     */
    private String name;
    private String nonAdaptDesc;
    private String nonAdaptIcon;
    private int nonAdaptType;
    private String packageName;
    private String releaseDate;
    private String sha256;
    /**
     * Defaults to 0 when unset. DeeplinkMode copies it into UnitedAdInfo, where dispatchResult
     * reads it to choose between the two show callbacks.
     */
    private int showType;
    private String size;
    private String sizeDesc;
    /**
     * Held as a String, not a number, as is versionName.
     */
    private String versionCode;
    private String versionName;
    private String allianceAppId;

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }

    public void setFullSize(int fullSize) {
        this.fullSize = fullSize;
    }

    public void setHasAppDetailInfo(boolean hasAppDetailInfo) {
        this.hasAppDetailInfo = hasAppDetailInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getAllianceAppId() {
        return allianceAppId;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getDeveloper() {
        return developer;
    }

    public int getCtype() {
        return ctype;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public void setIcoUri(String icoUri) {
        this.icoUri = icoUri;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public void setIsGame(int isGame) {
        this.isGame = isGame;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNonAdaptDesc(String nonAdaptDesc) {
        this.nonAdaptDesc = nonAdaptDesc;
    }

    public void setNonAdaptIcon(String nonAdaptIcon) {
        this.nonAdaptIcon = nonAdaptIcon;
    }

    public void setNonAdaptType(int nonAdaptType) {
        this.nonAdaptType = nonAdaptType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getFullSize() {
        return fullSize;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getIcoUri() {
        return icoUri;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getId() {
        return id;
    }

    public String getImageTag() {
        return imageTag;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIsGame() {
        return isGame;
    }

    public String getKindName() {
        return kindName;
    }

    public List<String> getLabel() {
        return label;
    }

    public int getMinAge() {
        return minAge;
    }

    public String getName() {
        return name;
    }

    public String getNonAdaptDesc() {
        return nonAdaptDesc;
    }

    public String getNonAdaptIcon() {
        return nonAdaptIcon;
    }

    public int getNonAdaptType() {
        return nonAdaptType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getSha256() {
        return sha256;
    }

    public int getShowType() {
        return showType;
    }

    public String getSize() {
        return size;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isHasAppDetailInfo() {
        return hasAppDetailInfo;
    }

    public boolean isInstall() {
        return install;
    }

    public void setAllianceAppId(String allianceAppId) {
        this.allianceAppId = allianceAppId;
    }
}
