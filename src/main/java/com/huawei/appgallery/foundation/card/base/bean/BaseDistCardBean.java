/*
 * Holds the data for one distributable app card, adding download, size, price, GMS and link fields
 * to the inherited card fields, and decides whether the card is dropped by an install-state
 * filter. filter looks up a PackageListService through InterfaceBusManager and compares the status
 * it reports for the package with the requested flag bits. getCardId, getPrice, isPayApp and
 * isNoGmsSupport work out their answers from stored fields and the HcridSession singleton.
 * Instances are filled through setters, for example by DependAppBean.toBaseCardBean, and field
 * initialisers decide what an unset card looks like.
 */
package com.huawei.appgallery.foundation.card.base.bean;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.foundation.store.session.HcridSession;
import com.tortetia.litegames.PackageListService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import java.io.Serializable;
import java.util.List;

/**
 * App id, name, icon, intro, package, detail id and packing type come from the superclass chain,
 * through the getters and setters this class and DependAppBean call.
 */
public class BaseDistCardBean extends BaseCardBean implements Serializable {

    public static final int APP_MAPLE = 1;
    /**
     * These three values are 1, 2 and 4, distinct bits that can be OR-ed together, for example 1 |
     * 4 = 5.
     */
    public static final int DIS_OPEN_FLAG = 1;
    public static final int DIS_DOWNLOAD_FLAG = 2;
    public static final int DIS_OPEN_DETAIL_FLAG = 4;
    /**
     * NO_FILTER, FILTER_INSTALLED and FILTER_UPDATABLE are the bits that filter tests: passing 0
     * skips both status checks, and passing 3 runs both.
     */
    public static final int NO_FILTER = 0;
    public static final int FILTER_INSTALLED = 1;
    public static final int FILTER_UPDATABLE = 2;
    /**
     * STATUS_OFF and STATUS_ON are the values meant for btnDisable_, which starts at STATUS_OFF.
     */
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    public static final int LINK_MODE_DOWNLOAD = 1;
    public static final int LINK_MODE_JUMP = 2;
    /**
     * LINK_MODE_DEFAULT is -1, so it cannot collide with the download (1) or jump (2) modes, and
     * linkMode_ starts with it.
     */
    public static final int LINK_MODE_DEFAULT = -1;
    public static final int APP_TYPE_2C = 1;
    /**
     * APP_ANDROID and VAN_ATTEND_DISCONTINUE reuse 0 and 1, values also found in other constant
     * groups, so a bare number only has meaning against the field that stores it.
     */
    public static final int APP_ANDROID = 0;
    public static final int VAN_ATTEND_DISCONTINUE = 1;
    //存量卡原生应用
    public static final int CTYPE_NATIVE = 0;
    /**
     * Detail types run from 101 to 104 and submit types are 10, 20 and 21, so these ranges do not
     * overlap each other.
     */
    public static final int DETAILTYPE_PERMIT_DETAILS_PAGE_WITH_DOWNLOAD = 101;
    public static final int DETAILTYPE_PERMIT_DETAILS_PAGE = 102;
    public static final int DETAILTYPE_PERMIT_SAFE_WEBVIEW = 103;
    public static final int DETAILTYPE_PERMIT_EXTERNAL_BROWSER = 104;
    public static final int SUBMITTYPE_PERMIT_SEARCH_APP = 10;
    public static final int SUBMITTYPE_AUTHORIZED_AG = 20;
    public static final int SUBMITTYPE_AUTHORIZED_EXTERNAL = 21;
    /**
     * Together with CTYPE_NATIVE, the ctype values are 0, 1, 2, 3, 4, 11, 12, 14, 15, 16, 19 and
     * 21; some are written in hex, where 0xB is 11, 0xc is 12, 0xf is 15, 0x10 is 16 and 0x15 is
     * 21.
     */
    public static final int CTYPE_H5 = 1;
    public static final int CTYPE_GOOGLE = 2;
    public static final int CTYPE_FAST_APP = 3;
    public static final int CTYPE_ORDER = 4;
    public static final int DEPEND_GMS = 1;
    public static final int CTYPE_WISH = 14;
    public static final int CTYPE_VAN_ATTEND = 0xf;
    public static final int CTYPE_DISCONTINUED = 0x10;
    public static final int CTYPE_NO_APK_AUTH = 0xB;
    public static final int CTYPE_NO_APK_UNAUTH = 0xc;
    public static final int CTYPE_VERTICAL_SEARCH_APP = 19;
    /**
     * An explicit serialVersionUID keeps earlier serialized instances readable after fields are
     * added, as long as the value is left unchanged.
     */
    private static final long serialVersionUID = 8157488219300696035L;
    public static final int CTYPE_NO_INSTALL_HARMONY = 0x15;
    /**
     * data free state
     */
    public static final int DATA_FREE_STATE = 1;
    private String downurl_;
    private String sha256_;
    private String aliasName_;
    private long size_;
    private String sizeDesc_;
    private String stars_;
    private String downloadRecommendUriv1_;
    /**
     * versionCode_ is a String and starts as "0" rather than null.
     */
    private String versionCode_ = "0";
    private String fileName;
    /**
     * price_ and localPrice_ carry the PRIVACY level, and toString leaves both out.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String price_;
    private List<String> newLabelUrl_;
    private long bundleSize_;
    private String tagName_;
    /**
     * A new card reports CTYPE_FAST_APP (3), not CTYPE_NATIVE (0), until setCtype_ changes it.
     */
    private int ctype_ = CTYPE_FAST_APP;
    private String extIntro_;
    @NetworkTransmission
    private long obbSize;
    private int videoFlag_;
    private int submitType_;
    private WatchVRInfoBean exIcons_;
    private String openCountDesc_ = "";
    private String exIcon_;
    private IntentInfoBean intentInfo_;
    private int minAge_;
    private List<String> tagImgUrls_;
    private String productId_;
    /**
     * These four fields are public and have no accessors, so callers read and write them directly;
     * the three int flags start at 0.
     */
    public int jumpToGpOnGMSDevice_ = 0;
    public int genShortcutForWebApp_ = 0;
    public int webApp_ = 0;
    public String gplinkPkgName_;
    private String detailPageUrl_;
    /**
     * dldBtnEnabled starts true and btnDisable_ starts at STATUS_OFF; the two are stored
     * separately, and neither setter updates the other.
     */
    private boolean dldBtnEnabled = true;
    private int btnDisable_ = STATUS_OFF;
    private String deeplinkOrder_;
    private int gmsSupportFlag_;
    private String gmsUrl_;
    /**
     * The empty-string default is not "0", so filter runs its status checks unless this is set to
     * exactly "0".
     */
    private String needInstallFilter_ = "";
    private int linkMode_ = LINK_MODE_DEFAULT;
    private int maple_ = 0;
    @NetworkTransmission
    private RelatedFAInfo relatedFAInfo;
    private String referrerParam = null;
    private String trackId_ = null;
    private String fUrl_;
    @NetworkTransmission
    private List<String> sSha2;
    @NetworkTransmission
    private String logSource;
    private List<DependAppBean> dependentedApps_;
    @NetworkTransmission
    private long fullSize;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String localPrice_;
    private int buttonTextType_ = 0;
    /**
     * familyShare is a String that starts as "0", not a number.
     */
    private String familyShare = "0";

    /**
     * Uses the app id when it is non-null and falls back to the detail id otherwise; only null
     * triggers the fallback, so an empty app id is still returned.
     */
    @Override
    public String getCardId() {
        if (getAppid_() == null) {
            return getDetailId_();
        }
        return getAppid_();
    }

    @Override
    public boolean filter(int flag) {
        // A card with no package name, or whose needInstallFilter_ is "0", is never filtered,
        // whatever the flag holds.
        if (TextUtils.isEmpty(getPackage_()) || getNeedInstallFilter_().equals("0")) {
            return false;
        }
        // With the FILTER_INSTALLED bit set, the card is filtered when the service reports status
        // 0 or 2; any other status falls through to the updatable check.
        if ((flag & FILTER_INSTALLED) == FILTER_INSTALLED) {
            PackageListService service = InterfaceBusManager.callMethod(PackageListService.class);
            int status = service.getAppStatus(getPackage_());
            if (status == 0) {
                return true;
            }
            if (status == 2) {
                return true;
            }
        }

        // The service is fetched and queried again for this bit; with flag 3 and status 3 the
        // first branch misses and this one returns true, while status 0 with flag 3 already
        // returned above.
        if ((flag & FILTER_UPDATABLE) == FILTER_UPDATABLE) {
            PackageListService service = InterfaceBusManager.callMethod(PackageListService.class);
            int status = service.getAppStatus(getPackage_());
            if (status == 3 || status == 4) {
                return true;
            }
        }

        // Reached when no requested bit matched, including when the flag is 0.
        return false;
    }

    public String getDetailPageUrl_() {
        return detailPageUrl_;
    }

    public void setDetailPageUrl_(String detailPageUrl_) {
        this.detailPageUrl_ = detailPageUrl_;
    }

    public int getButtonTextType_() {
        return buttonTextType_;
    }

    public void setButtonTextType_(int buttonTextType_) {
        this.buttonTextType_ = buttonTextType_;
    }

    private String openurl_;

    public String getOpenurl_() {
        return openurl_;
    }

    public WatchVRInfoBean getExIcons_() {
        return exIcons_;
    }

    public void setExIcons_(WatchVRInfoBean exIcons_) {
        this.exIcons_ = exIcons_;
    }

    public String getExIcon_() {
        return exIcon_;
    }

    public void setExIcon_(String exIcon_) {
        this.exIcon_ = exIcon_;
    }

    public void setOpenurl_(String openurl_) {
        this.openurl_ = openurl_;
    }

    public int getCtype_() {
        return ctype_;
    }

    public void setCtype_(int ctype_) {
        this.ctype_ = ctype_;
    }

    public void setProductId_(String productId_) {
        this.productId_ = productId_;
    }

    public String getLocalPrice_() {
        return localPrice_;
    }

    public void setLocalPrice_(String localPrice_) {
        this.localPrice_ = localPrice_;
    }

    /**
     * price
     *
     * @param price price
     */
    public void setPrice_(String price) {
        this.price_ = price;
    }

    /**
     * get price
     *
     * @return price
     */
    public String getPrice_() {
        return price_;
    }

    /**
     * Returns localPrice_, not price_, so getPrice and getPrice_ can give different values.
     */
    public String getPrice() {
        return this.getLocalPrice_();
    }

    public String getTagName_() {
        return tagName_;
    }

    public void setTagName_(String tagName_) {
        this.tagName_ = tagName_;
    }

    /**
     * Unlike most accessors here, the bundle size pair drops the trailing underscore of the field
     * name.
     */
    public void setBundleSize(long bundleSize_) {
        this.bundleSize_ = bundleSize_;
    }

    public long getBundleSize() {
        return this.bundleSize_;
    }

    public String getExtIntro_() {
        return extIntro_;
    }

    public void setExtIntro_(String extIntro_) {
        this.extIntro_ = extIntro_;
    }

    public String getStars_() {
        return stars_;
    }

    public void setStars_(String stars_) {
        this.stars_ = stars_;
    }

    public List<String> getNewLabelUrl_() {
        return newLabelUrl_;
    }

    public void setNewLabelUrl_(List<String> newLabelUrl_) {
        this.newLabelUrl_ = newLabelUrl_;
    }

    public String getDownurl_() {
        return downurl_;
    }

    public void setDownurl_(String downurl_) {
        this.downurl_ = downurl_;
    }

    public String getSha256_() {
        return sha256_;
    }

    public void setSha256_(String sha256_) {
        this.sha256_ = sha256_;
    }

    public String getVersionCode_() {
        return versionCode_;
    }

    public void setVersionCode_(String versionCode_) {
        this.versionCode_ = versionCode_;
    }

    public long getSize_() {
        return size_;
    }

    public void setSize_(long size_) {
        this.size_ = size_;
    }

    public String getOpenCountDesc_() {
        return openCountDesc_;
    }

    public void setOpenCountDesc_(String openCountDesc_) {
        this.openCountDesc_ = openCountDesc_;
    }

    /**
     * A card counts as paid only when productId_ is non-null and non-empty; the price fields are
     * not consulted, so a productId_ of "" gives false.
     */
    public boolean isPayApp() {
        return (this.getProductId_() != null && this.getProductId_().length() > 0);

    }

    public String getSizeDesc_() {
        return sizeDesc_;
    }

    public void setSizeDesc_(String sizeDesc_) {
        this.sizeDesc_ = sizeDesc_;
    }

    public RelatedFAInfo getRelatedFAInfo() {
        return relatedFAInfo;
    }

    public void setRelatedFAInfo(RelatedFAInfo relatedFAInfo) {
        this.relatedFAInfo = relatedFAInfo;
    }

    public String getReferrerParam() {
        return referrerParam;
    }

    public void setReferrerParam(String referrerParam) {
        this.referrerParam = referrerParam;
    }

    public String getLogSource() {
        return logSource;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public boolean flowCardShowImmediate() {
        return false;
    }

    public void setVideoFlag_(int videoFlag_) {
        this.videoFlag_ = videoFlag_;
    }

    public int getVideoFlag_() {
        return videoFlag_;
    }

    public void setTagImgUrls_(List<String> tagImgUrls_) {
        this.tagImgUrls_ = tagImgUrls_;
    }

    public List<String> getTagImgUrls_() {
        return tagImgUrls_;
    }

    public void setSubmitType_(int submitType_) {
        this.submitType_ = submitType_;
    }

    public int getSubmitType_() {
        return submitType_;
    }

    public IntentInfoBean getIntentInfo_() {
        return intentInfo_;
    }

    public void setIntentInfo_(IntentInfoBean intentInfo_) {
        this.intentInfo_ = intentInfo_;
    }

    public int getMinAge_() {
        return minAge_;
    }

    public void setMinAge_(int minAge_) {
        this.minAge_ = minAge_;
    }

    public long getObbSize() {
        return obbSize;
    }

    public void setObbSize(long obbSize) {
        this.obbSize = obbSize;
    }

    public void setTrackId_(String trackId_) {
        this.trackId_ = trackId_;
    }

    public String getTrackId_() {
        return trackId_;
    }

    public String getProductId_() {
        return productId_;
    }

    public void setAliasName_(String aliasName_) {
        this.aliasName_ = aliasName_;
    }

    public String getAliasName_() {
        return aliasName_;
    }

    public int getBtnDisable_() {
        return btnDisable_;
    }

    public void setBtnDisable_(int btnDisable_) {
        this.btnDisable_ = btnDisable_;
    }

    public boolean isDldBtnEnabled() {
        return dldBtnEnabled;
    }

    public void setDldBtnEnabled(boolean dldBtnEnabled) {
        this.dldBtnEnabled = dldBtnEnabled;
    }

    public long getFullSize() {
        return fullSize;
    }

    public void setFullSize(long fullSize) {
        this.fullSize = fullSize;
    }

    public String getDownloadRecommendUriv1_() {
        return downloadRecommendUriv1_;
    }

    public void setDownloadRecommendUriv1_(String downloadRecommendUriv1_) {
        this.downloadRecommendUriv1_ = downloadRecommendUriv1_;
    }

    public String getDeeplinkOrder_() {
        return deeplinkOrder_;
    }

    public void setDeeplinkOrder_(String deeplinkOrder_) {
        this.deeplinkOrder_ = deeplinkOrder_;
    }

    public int getGmsSupportFlag_() {
        return gmsSupportFlag_;
    }

    public void setGmsSupportFlag_(int gmsSupportFlag_) {
        this.gmsSupportFlag_ = gmsSupportFlag_;
    }

    public String getGmsUrl_() {
        return gmsUrl_;
    }

    public void setGmsUrl_(String gmsUrl_) {
        this.gmsUrl_ = gmsUrl_;
    }

    public String getNeedInstallFilter_() {
        return needInstallFilter_;
    }

    public void setNeedInstallFilter_(String needInstallFilter_) {
        this.needInstallFilter_ = needInstallFilter_;
    }

    public int getMaple_() {
        return maple_;
    }

    public void setMaple_(int maple_) {
        this.maple_ = maple_;
    }

    public int getLinkMode_() {
        return linkMode_;
    }

    public void setLinkMode_(int linkMode_) {
        this.linkMode_ = linkMode_;
    }

    public String getFamilyShare() {
        return familyShare;
    }

    public void setFamilyShare(String familyShare) {
        this.familyShare = familyShare;
    }

    /**
     * True only when all three hold: the store session reports no GMS support, gmsSupportFlag_
     * equals DEPEND_GMS (1), and gmsUrl_ is non-empty. For example, flag 1 with a url of "" gives
     * false, and when the session reports GMS support the result is false whatever the fields
     * hold.
     */
    public boolean isNoGmsSupport() {
        return !HcridSession.getInstance().isGmsSupportedFromStore() && (gmsSupportFlag_ == DEPEND_GMS
                && !TextUtils.isEmpty(gmsUrl_));
    }

    public String getfUrl_() {
        return fUrl_;
    }

    public void setfUrl_(String fUrl_) {
        this.fUrl_ = fUrl_;
    }

    public List<String> getsSha2() {
        return sSha2;
    }

    public void setsSha2(List<String> sSha2) {
        this.sSha2 = sSha2;
    }

    public List<DependAppBean> getDependentedApps_() {
        return dependentedApps_;
    }

    public void setDependentedApps_(List<DependAppBean> dependentedApps_) {
        this.dependentedApps_ = dependentedApps_;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        // 512 is only the starting capacity; the builder grows if the field values are longer.
        StringBuilder strBuilder = new StringBuilder(512);
        // Starts with the runtime class name, so a subclass prints its own name, then writes one
        // tab-indented line for each of a fixed set of inherited and local fields; sizes other
        // than size_, the price fields and most other fields are not printed.
        strBuilder.append(this.getClass().getName()).append(" {").append(System.lineSeparator());
        strBuilder.append("\tappid_: ").append(getAppid_()).append(System.lineSeparator());
        strBuilder.append("\ticon_: ").append(getIcon_()).append(System.lineSeparator());
        strBuilder.append("\tgifIcon_: ").append(getGifIcon_()).append(System.lineSeparator());
        strBuilder.append("\tname_: ").append(getName_()).append(System.lineSeparator());
        strBuilder.append("\tintro_: ").append(getIntro_()).append(System.lineSeparator());
        strBuilder.append("\tdetailId_: ").append(getDetailId_()).append(System.lineSeparator());
        strBuilder.append("\tstars_: ").append(stars_).append(System.lineSeparator());
        strBuilder.append("\tdownurl_: ").append(downurl_).append(System.lineSeparator());
        strBuilder.append("\tpackage_: ").append(getPackage_()).append(System.lineSeparator());
        strBuilder.append("\tsize_: ").append(String.valueOf(size_)).append(System.lineSeparator());
        strBuilder.append("\tgmsSupportFlag_: ").append(gmsSupportFlag_)
                .append(System.lineSeparator());
        strBuilder.append("\tgmsUrl_: ").append(gmsUrl_)
                .append(System.lineSeparator());
        strBuilder.append("}");
        return strBuilder.toString();
    }
}
