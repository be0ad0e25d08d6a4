/*
 * Holds the data of one app entry in the search module as a serializable card bean made of plain
 * fields with getters and setters. Some fields carry jsonkit NetworkTransmission or FieldSecurity
 * annotations. Several fields start with non-null or non-zero defaults, which callers see before
 * any setter runs. AutoSearchDownloadButton reads searchWord_ and searchForwardId from this bean
 * to build the search it starts after a download click.
 */
package com.huawei.appgallery.search.impl.bean;

import com.huawei.appgallery.foundation.card.base.bean.DependAppBean;
import com.huawei.appgallery.foundation.card.base.bean.WatchVRInfoBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;
import java.util.List;

public class AppInfoBean extends BaseCardBean implements Serializable {
    /**
     * Fixed id for Java serialization; changing it makes instances serialized under the old id
     * fail to deserialize.
     */
    private static final long serialVersionUID = 6353690054821706004L;
    private String appId_;
    private List<DependAppBean> dependentedApps_;
    /**
     * Starts as an empty string rather than null, so getDescription_ returns "" until a value is
     * set; setDescription_ can still store null.
     */
    private String description_ = "";
    private int gmsSupportFlag_;
    private String gmsUrl_;
    private String hignlight_;
    /**
     * Public with no accessors, like gplinkPkgName_, genShortcutForWebApp_ and webApp_, so other
     * code reads and writes it directly; it starts at 0.
     */
    public int jumpToGpOnGMSDevice_ = 0;
    private int maple_;
    @NetworkTransmission
    private int actionType;
    /**
     * Marked with the PRIVACY security level, as price_ is; both prices are held as strings, not
     * numbers.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String localPrice_;
    /**
     * Held as a long, like bundleSize_, so values beyond the int range fit.
     */
    @NetworkTransmission
    private long obbSize;
    /**
     * When non-empty, AutoSearchDownloadButton passes this value on as the search URL instead of
     * building one from the search word.
     */
    @NetworkTransmission
    private String searchForwardId;
    /**
     * Reached through getsSha2 and setsSha2, which keep the field's lowercase s; it is separate
     * from the single sha256_ string.
     */
    @NetworkTransmission
    private List<String> sSha2;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String price_;
    private String size_;
    private String sizeDesc_;
    private String sha256_;
    @NetworkTransmission
    private int submitType;
    private String title_;
    private String url_;
    private WatchVRInfoBean exIcons_;
    private String downurl_;
    public String gplinkPkgName_;
    private int orderVersionCode_;
    private long bundleSize_;
    /**
     * First choice for the query that AutoSearchDownloadButton sends; when this is null or empty,
     * the card bean's name is used instead.
     */
    private String searchWord_;
    private String versionName_;
    private String versionCode_;
    private String openurl_;
    private String productId_;
    /**
     * A UI flag with no annotation; it stays false until setChecked is called.
     */
    private boolean checked;
    private String openCountDesc_ = "";
    private String downCountDesc_;
    /**
     * A string that defaults to "0", so getIsOrderApp_ returns "0" for a bean where this was never
     * set.
     */
    private String isOrderApp_ = "0";
    private String backgroundImg_;
    private List<String> tagImgUrls_;
    private String tagName_;
    private String comment_;
    /**
     * Explicitly 0, which is Java's default for an int, as for btnDisable_; among the int fields
     * given a starting value, only installedFlag starts at a non-zero value.
     */
    private int ctype_ = 0;

    private String id_;
    /**
     * Defaults to the string "1", not null.
     */
    private String selectRule_ = "1";
    private String fUrl_;
    private int btnDisable_ = 0;
    private String trackId_ = null;
    /**
     * Starts at 1 rather than 0, so getInstalledFlag returns 1 for a bean where this was never
     * set.
     */
    private int installedFlag = 1;
    private int state_;
    private int minAge_;
    public int genShortcutForWebApp_ = 0;
    public int webApp_ = 0;

    public int getActionType() {
        return actionType;
    }

    public String getAppId_() {
        return appId_;
    }

    public String getBackgroundImg_() {
        return backgroundImg_;
    }

    public int getBtnDisable_() {
        return btnDisable_;
    }

    /**
     * Accessor names drop the trailing underscore that bundleSize_ keeps; setBundleSize writes the
     * same field.
     */
    public long getBundleSize() {
        return bundleSize_;
    }


    public String getComment_() {
        return comment_;
    }

    public int getCtype_() {
        return ctype_;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show in this
     * bean; it is null until set.
     */
    public List<DependAppBean> getDependentedApps_() {
        return dependentedApps_;
    }

    public String getDescription_() {
        return description_;
    }

    public String getDownCountDesc_() {
        return downCountDesc_;
    }

    public String getDownurl_() {
        return downurl_;
    }

    public WatchVRInfoBean getExIcons_() {
        return exIcons_;
    }


    public int getGmsSupportFlag_() {
        return gmsSupportFlag_;
    }

    public String getGmsUrl_() {
        return gmsUrl_;
    }

    public String getHignlight_() {
        return hignlight_;
    }

    public String getId_() {
        return id_;
    }

    public int getInstalledFlag() {
        return installedFlag;
    }

    public String getIsOrderApp_() {
        return isOrderApp_;
    }

    public String getLocalPrice_() {
        return localPrice_;
    }

    public int getMaple_() {
        return maple_;
    }

    public int getMinAge_() {
        return minAge_;
    }

    public long getObbSize() {
        return obbSize;
    }

    public String getOpenCountDesc_() {
        return openCountDesc_;
    }

    public String getOpenurl_() {
        return openurl_;
    }

    public int getOrderVersionCode_() {
        return orderVersionCode_;
    }

    public String getPrice_() {
        return price_;
    }

    public String getProductId_() {
        return productId_;
    }

    public String getSearchForwardId() {
        return searchForwardId;
    }

    public String getSearchWord_() {
        return searchWord_;
    }

    public String getSelectRule_() {
        return selectRule_;
    }

    public String getSha256_() {
        return sha256_;
    }

    public String getSizeDesc_() {
        return sizeDesc_;
    }

    public String getSize_() {
        return size_;
    }

    public int getState_() {
        return state_;
    }

    public int getSubmitType() {
        return submitType;
    }

    /**
     * Like getDependentedApps_, returns the stored list or null.
     */
    public List<String> getTagImgUrls_() {
        return tagImgUrls_;
    }

    public String getTagName_() {
        return tagName_;
    }

    public String getTitle_() {
        return title_;
    }

    public String getTrackId_() {
        return trackId_;
    }

    public String getUrl_() {
        return url_;
    }

    public String getVersionCode_() {
        return versionCode_;
    }

    public String getVersionName_() {
        return versionName_;
    }


    /**
     * The lowercase f after get follows the field name fUrl_ as written, as getsSha2 does for
     * sSha2.
     */
    public String getfUrl_() {
        return fUrl_;
    }

    public List<String> getsSha2() {
        return sSha2;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The setters store what they are given with no checks, null included, and the list setters
     * keep the caller's list rather than a copy.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setAppId_(String appId_) {
        this.appId_ = appId_;
    }

    public void setBackgroundImg_(String backgroundImg_) {
        this.backgroundImg_ = backgroundImg_;
    }

    public void setBtnDisable_(int btnDisable_) {
        this.btnDisable_ = btnDisable_;
    }

    public void setBundleSize(long bundleSize) {
        this.bundleSize_ = bundleSize;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setComment_(String comment_) {
        this.comment_ = comment_;
    }

    public void setCtype_(int ctype_) {
        this.ctype_ = ctype_;
    }

    public void setDependentedApps_(List<DependAppBean> dependentedApps_) {
        this.dependentedApps_ = dependentedApps_;
    }

    public void setDescription_(String description_) {
        this.description_ = description_;
    }

    public void setDownCountDesc_(String downCountDesc_) {
        this.downCountDesc_ = downCountDesc_;
    }

    public void setDownurl_(String downurl_) {
        this.downurl_ = downurl_;
    }

    public void setExIcons_(WatchVRInfoBean exIcons_) {
        this.exIcons_ = exIcons_;
    }


    public void setGmsSupportFlag_(int gmsSupportFlag_) {
        this.gmsSupportFlag_ = gmsSupportFlag_;
    }

    public void setGmsUrl_(String gmsUrl_) {
        this.gmsUrl_ = gmsUrl_;
    }

    public void setHignlight_(String hignlight_) {
        this.hignlight_ = hignlight_;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setInstalledFlag(int installedFlag) {
        this.installedFlag = installedFlag;
    }

    public void setIsOrderApp_(String isOrderApp_) {
        this.isOrderApp_ = isOrderApp_;
    }

    public void setLocalPrice_(String localPrice_) {
        this.localPrice_ = localPrice_;
    }

    public void setMaple_(int maple_) {
        this.maple_ = maple_;
    }

    public void setMinAge_(int minAge_) {
        this.minAge_ = minAge_;
    }

    public void setObbSize(long obbSize) {
        this.obbSize = obbSize;
    }

    public void setOpenCountDesc_(String openCountDesc_) {
        this.openCountDesc_ = openCountDesc_;
    }

    public void setOpenurl_(String openurl_) {
        this.openurl_ = openurl_;
    }

    public void setOrderVersionCode_(int orderVersionCode_) {
        this.orderVersionCode_ = orderVersionCode_;
    }

    public void setPrice_(String price_) {
        this.price_ = price_;
    }

    public void setProductId_(String productId_) {
        this.productId_ = productId_;
    }

    public void setSearchForwardId(String searchForwardId) {
        this.searchForwardId = searchForwardId;
    }

    public void setSearchWord_(String searchWord_) {
        this.searchWord_ = searchWord_;
    }

    public void setSelectRule_(String selectRule_) {
        this.selectRule_ = selectRule_;
    }

    public void setSha256_(String sha256_) {
        this.sha256_ = sha256_;
    }

    public void setSizeDesc_(String sizeDesc_) {
        this.sizeDesc_ = sizeDesc_;
    }

    public void setSize_(String size_) {
        this.size_ = size_;
    }

    public void setState_(int state_) {
        this.state_ = state_;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setTagImgUrls_(List<String> tagImgUrls_) {
        this.tagImgUrls_ = tagImgUrls_;
    }

    public void setTagName_(String tagName_) {
        this.tagName_ = tagName_;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    public void setTrackId_(String trackId_) {
        this.trackId_ = trackId_;
    }

    public void setUrl_(String url_) {
        this.url_ = url_;
    }

    public void setVersionCode_(String versionCode_) {
        this.versionCode_ = versionCode_;
    }

    public void setVersionName_(String versionName_) {
        this.versionName_ = versionName_;
    }

    public void setfUrl_(String fUrl_) {
        this.fUrl_ = fUrl_;
    }

    public void setsSha2(List<String> sSha2) {
        this.sSha2 = sSha2;
    }
}
