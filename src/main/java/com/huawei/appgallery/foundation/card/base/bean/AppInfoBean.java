/*
 * Holds one app's listing data as a serializable JSON bean: identity, download URLs, version and
 * signature info, display text, icons, tags and assorted int or string flags. Nearly every member
 * is a plain getter/setter pair with no validation. The one derived value is the icon: getIcon_
 * prefers a non-empty gifIcon over icon_. Several fields start with non-default values that hold
 * until a setter or bean population overwrites them. A few fields are public, so they can also be
 * written without going through any setter.
 */
package com.huawei.appgallery.foundation.card.base.bean;

import android.text.TextUtils;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;
import java.util.List;

public class AppInfoBean extends JsonBean implements Serializable {
    /**
     * The direction constants are plain strings, and screenDirection is an unrestricted public
     * String, so nothing here limits it to these three values.
     */
    public static final String DIRECTION_AUTO = "auto";
    public static final String DIRECTION_LANDSCAPE = "landscape";
    public static final String DIRECTION_PORTRAIT = "portrait";
    /**
     * USER_NOT_PREFER and USER_PREFER name values for userPrefer, which starts at 0 and so reads
     * as USER_NOT_PREFER until set.
     */
    public static final int USER_NOT_PREFER = 0;
    public static final int USER_PREFER = 1;

    /**
     * A fixed serialVersionUID keeps Java serialization compatible across compatible field
     * changes; altering it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6353690054821706004L;

    private String appId_;

    private String id_;

    private String name_; // 应用名

    private String size_; // 应用大小

    private String package_; // 应用包名

    private String url_; // 应用下载地址

    private String downurl_;

    /**
     * icon_ is returned by getIcon_ only when gifIcon is null or empty, so a value stored here can
     * be hidden.
     */
    private String icon_;

    private int state_; // 应用本地状态

    /**
     * Starts at 1 rather than the int default 0, so a bean whose data never sets it reports 1 from
     * getInstalledFlag.
     */
    private int installedFlag = 1; // 是否安装

    /**
     * Selection state kept on the bean itself and changed only through setChecked; it starts
     * false.
     */
    private boolean checked = false; // 是否选择

    private String adTagInfo_; // 点击上报的参数

    private String detailId_; // 获取详情需要的参数

    private String intro_; // 应用简介

    private String hignlight_; // 高亮文案

    /**
     * Defaults to an empty string instead of null, so callers get "" until set, although the
     * setter still accepts null.
     */
    private String description_ = ""; // 描述

    /**
     * Same empty-string default as description_, so reads before assignment return "" rather than
     * null.
     */
    private String openCountDesc_ = ""; // 该应用某段事件内打开文案

    private String downCountDesc_; // 该应用某段事件内下载文案

    private int gmsSupportFlag_;

    private String backgroundImg_; // 背景图片地址

    private String price_; // 价格

    private String productId_; // product id

    /**
     * When non-empty, gifIcon overrides icon_ in getIcon_.
     */
    @NetworkTransmission
    private String gifIcon;

    private String title_; // 标题

    private int targetSDK_; // 适配SDK版本

    private String versionCode_; // 版本号

    private int orderVersionCode_; // 预约版本号

    /**
     * A string flag defaulting to "0"; compare it as a string, since the class never parses it as
     * a number.
     */
    private String isOrderApp_ = "0"; // 预约开关

    private String versionName_; // 版本号

    private String sha256_; // sha256

    private String comment_; // 评论

    private String fUrl_;

    /**
     * A list held independently of sha256_; no code here keeps the two consistent.
     */
    @NetworkTransmission
    private List<String> sSha2; // 多签名

    private String openurl_; // 打开地址

    // 家长控制
    private int minAge_; // 适龄

    private List<String> tagImgUrls_; // 标签图标地址

    /**
     * Public with no getter or setter, so it is read and written only as a field.
     */
    public List<String> labelUrl_; // 标签图标地址

    private int ctype_ = 0;

    /**
     * Public and also wrapped by getDetailType_ and setDetailType_; direct writes have the same
     * effect because the setter is a plain assignment.
     */
    public int detailType_ = 0; // 详情类型

    /**
     * 版本适配
     */
    private int isGradeAdapt_ = 1;

    private int submitType_;

    private List<DependAppBean> dependentedApps_;

    private int packingType_;

    /**
     * Stored as a string with default "1", not as an int like most other flags.
     */
    private String selectRule_ = "1";

    /**
     * nonAdaptType_ starts at 0 and nonAdaptDesc_ at "", so unset beans report no type and an
     * empty description rather than null.
     */
    private int nonAdaptType_ = 0;

    private String nonAdaptDesc_ = "";

    private int btnDisable_ = 0;

    private String tagName_; // 标签名称

    @NetworkTransmission
    private int sevenDaysOpenCount;

    private String sizeDesc_; // 应用大小描述

    private WatchVRInfoBean exIcons_;

    private int maple_ = 0;

    /**
     * The only field that carries a FieldSecurity level, PRIVACY, in addition to
     * NetworkTransmission.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private int userPrefer; // 用户偏好

    /**
     * A long that reads 0 when unset, unlike size_, which is a String and reads null when unset.
     */
    @NetworkTransmission
    private long obbSize;

    @NetworkTransmission
    public String screenDirection;

    @NetworkTransmission
    private String screenUrl01;

    @NetworkTransmission
    private RelatedFAInfo relatedFAInfo;

    @NetworkTransmission
    private String icoUri;

    @NetworkTransmission
    private String imageTag;

    @NetworkTransmission
    private int showDisclaimer;

    @NetworkTransmission
    public List<String> tags;

    @NetworkTransmission
    public String thirdKindName;

    /**
     * Unannotated int flag; getFamilyShare returns 0 until set.
     */
    private int familyShare;

    public String getAdTagInfo_() {
        return adTagInfo_;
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

    public String getComment_() {
        return comment_;
    }

    public int getCtype_() {
        return ctype_;
    }

    public List<DependAppBean> getDependentedApps_() {
        return dependentedApps_;
    }

    public String getDescription_() {
        return description_;
    }

    public String getDetailId_() {
        return detailId_;
    }

    public int getDetailType_() {
        return detailType_;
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

    public int getFamilyShare() {
        return familyShare;
    }

    public String getGifIcon() {
        return gifIcon;
    }

    public int getGmsSupportFlag_() {
        return gmsSupportFlag_;
    }

    public String getHignlight_() {
        return hignlight_;
    }

    public String getIcoUri() {
        return icoUri;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so for gifIcon null or "" with icon_
     * "a.png" this returns "a.png", and for gifIcon "b.gif" it returns "b.gif". A gifIcon of only
     * spaces counts as non-empty and is returned.
     */
    public String getIcon_() {
        if (TextUtils.isEmpty(getGifIcon())) {
            return icon_;
        } else {
            // Goes through getGifIcon rather than the field, so a subclass that overrides
            // getGifIcon also changes the icon chosen here.
            return getGifIcon();
        }
    }

    public String getId_() {
        return id_;
    }

    public String getImageTag() {
        return imageTag;
    }

    public int getInstalledFlag() {
        return installedFlag;
    }

    public String getIntro_() {
        return intro_;
    }

    public int getIsGradeAdapt_() {
        return isGradeAdapt_;
    }

    /**
     * Returns the stored string as is, "0" by default.
     */
    public String getIsOrderApp_() {
        return isOrderApp_;
    }

    public int getMaple_() {
        return maple_;
    }

    public int getMinAge_() {
        return minAge_;
    }

    public String getName_() {
        return name_;
    }

    public String getNonAdaptDesc_() {
        return nonAdaptDesc_;
    }

    public int getNonAdaptType_() {
        return nonAdaptType_;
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

    public String getPackage_() {
        return package_;
    }

    public int getPackingType_() {
        return packingType_;
    }

    public String getPrice_() {
        return price_;
    }

    public String getProductId_() {
        return productId_;
    }

    public RelatedFAInfo getRelatedFAInfo() {
        return relatedFAInfo;
    }

    public String getScreenDirection() {
        return screenDirection;
    }

    public String getScreenUrl01() {
        return screenUrl01;
    }

    public String getSelectRule_() {
        return selectRule_;
    }

    public int getSevenDaysOpenCount() {
        return sevenDaysOpenCount;
    }

    public String getSha256_() {
        return sha256_;
    }

    public int getShowDisclaimer() {
        return showDisclaimer;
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

    public int getSubmitType_() {
        return submitType_;
    }

    public List<String> getTagImgUrls_() {
        return tagImgUrls_;
    }

    public String getTagName_() {
        return tagName_;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getTargetSDK_() {
        return targetSDK_;
    }

    public String getThirdKindName() {
        return thirdKindName;
    }

    public String getTitle_() {
        return title_;
    }

    /**
     * url_, downurl_ and fUrl_ are separate fields; none is derived from another.
     */
    public String getUrl_() {
        return url_;
    }

    public int getUserPrefer() {
        return userPrefer;
    }

    public String getVersionCode_() {
        return versionCode_;
    }

    public String getVersionName_() {
        return versionName_;
    }

    /**
     * The accessor names begin with a lowercase f after get/set; callers depend on these exact
     * names.
     */
    public String getfUrl_() {
        return fUrl_;
    }

    /**
     * Returns the stored list reference, so changes a caller makes to it also change this bean.
     */
    public List<String> getsSha2() {
        return sSha2;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAdTagInfo_(String adTagInfo_) {
        this.adTagInfo_ = adTagInfo_;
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

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setComment_(String comment_) {
        this.comment_ = comment_;
    }

    public void setCtype_(int ctype_) {
        this.ctype_ = ctype_;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getDependentedApps_.
     */
    public void setDependentedApps_(List<DependAppBean> dependentedApps_) {
        this.dependentedApps_ = dependentedApps_;
    }

    public void setDescription_(String description_) {
        this.description_ = description_;
    }

    public void setDetailId_(String detailId_) {
        this.detailId_ = detailId_;
    }

    public void setDetailType_(int detailType_) {
        this.detailType_ = detailType_;
    }

    public void setDownCountDesc_(String downCountDesc_) {
        this.downCountDesc_ = downCountDesc_;
    }

    public void setDownurl_(String downurl_) {
        this.downurl_ = downurl_;
    }

    /**
     * Stores the argument as is under exIcons_ despite the differing parameter name.
     */
    public void setExIcons_(WatchVRInfoBean wathVRInfoBean) {
        this.exIcons_ = wathVRInfoBean;
    }

    public void setFamilyShare(int familyShare) {
        this.familyShare = familyShare;
    }

    public void setGifIcon(String gifIcon) {
        this.gifIcon = gifIcon;
    }

    public void setGmsSupportFlag_(int gmsSupportFlag_) {
        this.gmsSupportFlag_ = gmsSupportFlag_;
    }

    public void setHignlight_(String hignlight_) {
        this.hignlight_ = hignlight_;
    }

    public void setIcoUri(String icoUri) {
        this.icoUri = icoUri;
    }

    /**
     * A value set here is not returned by getIcon_ while gifIcon is non-empty, so set then get
     * does not always round-trip.
     */
    public void setIcon_(String icon_) {
        this.icon_ = icon_;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }

    /**
     * Overwrites the default of 1; any int is accepted.
     */
    public void setInstalledFlag(int installedFlag) {
        this.installedFlag = installedFlag;
    }

    public void setIntro_(String intro_) {
        this.intro_ = intro_;
    }


    public void setIsOrderApp_(String isOrderApp_) {
        this.isOrderApp_ = isOrderApp_;
    }

    public void setMaple_(int maple_) {
        this.maple_ = maple_;
    }

    public void setMinAge_(int minAge_) {
        this.minAge_ = minAge_;
    }

    public void setName_(String name_) {
        this.name_ = name_;
    }

    public void setNonAdaptDesc_(String nonAdaptDesc_) {
        this.nonAdaptDesc_ = nonAdaptDesc_;
    }

    public void setNonAdaptType_(int nonAdaptType_) {
        this.nonAdaptType_ = nonAdaptType_;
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

    /**
     * The argument is stored into package_, the field read by getPackage_.
     */
    public void setPackage_(String packageName) {
        this.package_ = packageName;
    }

    public void setPackingType_(int packingType_) {
        this.packingType_ = packingType_;
    }

    public void setPrice_(String price_) {
        this.price_ = price_;
    }

    public void setProductId_(String productId_) {
        this.productId_ = productId_;
    }

    public void setRelatedFAInfo(RelatedFAInfo relatedFAInfo) {
        this.relatedFAInfo = relatedFAInfo;
    }

    public void setScreenDirection(String screenDirection) {
        this.screenDirection = screenDirection;
    }

    public void setScreenUrl01(String screenUrl01) {
        this.screenUrl01 = screenUrl01;
    }

    public void setSelectRule_(String selectRule_) {
        this.selectRule_ = selectRule_;
    }

    public void setSevenDaysOpenCount(int sevenDaysOpenCount) {
        this.sevenDaysOpenCount = sevenDaysOpenCount;
    }

    public void setSha256_(String sha256_) {
        this.sha256_ = sha256_;
    }

    public void setShowDisclaimer(int showDisclaimer) {
        this.showDisclaimer = showDisclaimer;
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

    public void setSubmitType_(int submitType_) {
        this.submitType_ = submitType_;
    }

    /**
     * Keeps the caller's list reference rather than a copy, like the other list setters.
     */
    public void setTagImgUrls_(List<String> tagImgUrls_) {
        this.tagImgUrls_ = tagImgUrls_;
    }

    public void setTagName_(String tagName_) {
        this.tagName_ = tagName_;
    }

    /**
     * Same reference-storing behaviour as the other list setters; the public tags field can also
     * be assigned directly.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTargetSDK_(int targetSDK_) {
        this.targetSDK_ = targetSDK_;
    }

    public void setThirdKindName(String thirdKindName) {
        this.thirdKindName = thirdKindName;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    public void setUrl_(String url_) {
        this.url_ = url_;
    }

    /**
     * Accepts any int, not only USER_PREFER or USER_NOT_PREFER.
     */
    public void setUserPrefer(int userPrefer) {
        this.userPrefer = userPrefer;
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

    /**
     * Stores the caller's list reference; getsSha2 hands that same list back.
     */
    public void setsSha2(List<String> sSha2) {
        this.sSha2 = sSha2;
    }
}
