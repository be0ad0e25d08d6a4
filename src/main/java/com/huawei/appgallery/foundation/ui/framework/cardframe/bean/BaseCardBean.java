/*
 * Holds the data for one list card, plus values the client sets itself, such as the item view type
 * and the user preference. Most members are plain getter and setter pairs over fields. The logic
 * sits in a few methods: getIcon_ prefers the GIF icon over the parent's icon, getAnalyticValue
 * falls back from statValue_ to localValue, isH5FastApp tests detailType_ together with
 * showDetailUrl_, and toString prints a fixed subset of fields. Several fields start from non-zero
 * or non-null values (isGradeAdapt_ 1, userPrefer -1, appDetailId_ and anchor empty), and these
 * hold until a setter replaces them.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.bean;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.util.List;

public class BaseCardBean extends CardBean {

    /**
     * Values stored in itemCardType through setItemViewType; a new bean starts as VIEW_TYPE_CARD.
     */
    public static final int VIEW_TYPE_CARD = 0;

    public static final int VIEW_TYPE_LOADING = 1;

    /**
     * Values for the public showDisclaimer_ flag, which starts at NOT_SHOW_DISCLAIMER.
     */
    public static final int SHOW_DISCLAIMER = 1;

    public static final int NOT_SHOW_DISCLAIMER = 0;

    /**
     * Values for detailType_; isH5FastApp accepts only DETAIL_TYPE_DIALOG, so DETAIL_TYPE_FAST_APP
     * or DETAIL_TYPE_WEB_VIEW never makes it return true.
     */
    public static final int DETAIL_TYPE_DEFAULT = 0;

    public static final int DETAIL_TYPE_DIALOG = 1;

    public static final int DETAIL_TYPE_FAST_APP = 3;

    public static final int DETAIL_TYPE_WEB_VIEW = 103;

    /**
     * 用户不偏好
     */
    public static final int USER_NOT_PREFER = 0;

    /**
     * 用户偏好
     */
    public static final int USER_PREFER = 1;

    /**
     * appid_ and appId are separate fields with separate accessors; toString prints appid_ and
     * never appId.
     */
    private String appid_;

    private String appId;

    private String directory_;

    /**
     * Starts at 1 rather than the int default 0.
     */
    private int isGradeAdapt_ = 1;

    private int displayTitle_;

    private String trace;

    private String adTagInfo_;

    private String statKey_;

    private String statValue_;

    /**
     * 是否展示免责声明弹窗，取值为{@link #SHOW_DISCLAIMER}和{@link #NOT_SHOW_DISCLAIMER}
     */
    public int showDisclaimer_ = NOT_SHOW_DISCLAIMER;

    /**
     * Public, and read directly by isH5FastApp and toString as well as through code outside this
     * class.
     */
    public int detailType_ = DETAIL_TYPE_DEFAULT;

    private String deepLink_;

    private String hostUri;

    private String multiUri_;

    private int detailStyle_;

    /**
     * Backs setItemViewType and getItemViewType; the values are the VIEW_TYPE constants above.
     */
    private int itemCardType = VIEW_TYPE_CARD;

    public String webAppRemarks_;

    public String showDetailUrl_;

    /**
     * Stores the value without checking it, so any int, not only VIEW_TYPE_CARD or
     * VIEW_TYPE_LOADING, comes back from getItemViewType.
     */
    public void setItemViewType(int viewType) {
        this.itemCardType = viewType;
    }

    public int getItemViewType() {
        return itemCardType;
    }

    /**
     * Starts at -1, a value outside both USER_NOT_PREFER and USER_PREFER, so an unset preference
     * differs from either choice; the annotations mark it as privacy-level and as included in
     * network transmission.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private int userPrefer = -1;

    public int getUserPrefer() {
        return this.userPrefer;
    }

    public void setUserPrefer(int userPrefer) {
        this.userPrefer = userPrefer;
    }

    public String getAdTagInfo_() {
        return adTagInfo_;
    }

    public void setAdTagInfo_(String adTagInfo_) {
        this.adTagInfo_ = adTagInfo_;
    }

    public String getHostUri() {
        return hostUri;
    }

    public void setHostUri(String hostUri) {
        this.hostUri = hostUri;
    }

    /**
     * Returns the GIF icon when it is non-empty and otherwise the parent's icon; TextUtils.isEmpty
     * treats null and "" alike, so a gifIcon_ of "" also yields super.getIcon_(). toString calls
     * this override, so its icon_ line can show the GIF value.
     */
    @Override
    public String getIcon_() {
        if (TextUtils.isEmpty(getGifIcon_())) {
            return super.getIcon_();
        } else {
            return getGifIcon_();
        }
    }

    public void setDeepLink_(String deepLink_) {
        this.deepLink_ = deepLink_;
    }

    public String getDeepLink_() {
        return deepLink_;
    }

    public int getDetailStyle_() {
        return detailStyle_;
    }

    public void setDetailStyle_(int detailStyle_) {
        this.detailStyle_ = detailStyle_;
    }

    public String getMultiUri_() {
        return multiUri_;
    }

    public void setMultiUri_(String multiUri_) {
        this.multiUri_ = multiUri_;
    }

    public int getIsGradeAdapt_() {
        return isGradeAdapt_;
    }

    public void setIsGradeAdapt_(int isGradeAdapt_) {
        this.isGradeAdapt_ = isGradeAdapt_;
    }

    /**
     * Starts as an empty string rather than null, so getAppDetailId_ returns "" until it is set.
     */
    private String appDetailId_ = "";

    private int targetSDK_ = 0;

    private String nonAdaptIcon_;

    private String nonAdaptDesc_;

    private int nonAdaptType_ = 0;

    private List<String> labelUrl_;

    private String fastAppIcon_;

    private String memo_;

    /**
     * Screen orientation the app runs in, as the server sends it; also kept with play history.
     */
    private String screenDirection_;

    private int pinned_;

    private String landscapeIcon_;

    private String thirdId;

    private String localValue;

    private String gepInfo;

    /**
     * Starts empty, so getAnchor returns "" rather than null until it is set.
     */
    private String anchor = "";

    /**
     * Public and marked for network transmission; getThirdKindName and setThirdKindName also reach
     * it.
     */
    @NetworkTransmission
    public String thirdKindName;

    private String stayTimeKey;

    /**
     * Public and marked for network transmission; getTags returns the same list reference that was
     * set, with no copy.
     */
    @NetworkTransmission
    public List<String> tags;

    public String getDirectory_() {
        return directory_;
    }

    public void setDirectory_(String directory_) {
        this.directory_ = directory_;
    }

    public void setAppid_(String appid_) {
        this.appid_ = appid_;
    }

    public String getAppid_() {
        return appid_;
    }

    /**
     * App id set by the code that fills the card; kept apart from the served appid_ and not sent.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns null in this class whatever the bean holds.
     */
    public String getCardId() {
        return null;
    }

    public String getNonAdaptIcon_() {
        return nonAdaptIcon_;
    }

    public void setNonAdaptIcon_(String nonAdaptIcon_) {
        this.nonAdaptIcon_ = nonAdaptIcon_;
    }

    public String getNonAdaptDesc_() {
        return nonAdaptDesc_;
    }

    public void setNonAdaptDesc_(String nonAdaptDesc_) {
        this.nonAdaptDesc_ = nonAdaptDesc_;
    }

    public int getNonAdaptType_() {
        return nonAdaptType_;
    }

    public void setNonAdaptType_(int nonAdaptType_) {
        this.nonAdaptType_ = nonAdaptType_;
    }

    public List<String> getLabelUrl_() {
        return labelUrl_;
    }

    public void setLabelUrl_(List<String> labelUrl_) {
        this.labelUrl_ = labelUrl_;
    }

    public String getAppDetailId_() {
        return this.appDetailId_;
    }

    public void setAppDetailId_(String appDetailId_) {
        this.appDetailId_ = appDetailId_;
    }

    public void setTargetSDK_(int targetSDK_) {
        this.targetSDK_ = targetSDK_;
    }

    public int getTargetSDK_() {
        return this.targetSDK_;
    }

    public int getPinned_() {
        return pinned_;
    }

    public void setPinned_(int pinned_) {
        this.pinned_ = pinned_;
    }

    public String getMemo_() {
        return memo_;
    }

    public void setMemo_(String memo_) {
        this.memo_ = memo_;
    }

    /**
     * The accessor names drop the field's trailing underscore.
     */
    public String getScreenDirection() {
        return screenDirection_;
    }

    public void setScreenDirection(String screenDirection) {
        this.screenDirection_ = screenDirection;
    }

    public String getFastAppIcon_() {
        return fastAppIcon_;
    }

    public void setFastAppIcon_(String fastAppIcon_) {
        this.fastAppIcon_ = fastAppIcon_;
    }

    /**
     * The accessors carry a trailing underscore while the field trace has none.
     */
    public String getTrace_() {
        return trace;
    }

    public void setTrace_(String trace) {
        this.trace = trace;
    }

    public int getDisplayTitle_() {
        return displayTitle_;
    }

    public void setDisplayTitle_(int displayTitle_) {
        this.displayTitle_ = displayTitle_;
    }

    public String getStatKey_() {
        return statKey_;
    }

    public void setStatKey_(String statKey_) {
        this.statKey_ = statKey_;
    }

    public String getStatValue_() {
        return statValue_;
    }

    public void setStatValue_(String statValue_) {
        this.statValue_ = statValue_;
    }

    public String getLandscapeIcon_() {
        return landscapeIcon_;
    }

    public void setLandscapeIcon_(String landscapeIcon_) {
        this.landscapeIcon_ = landscapeIcon_;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getLocalValue() {
        return localValue;
    }

    public void setLocalValue(String localValue) {
        this.localValue = localValue;
    }

    public String getGepInfo() {
        return gepInfo;
    }

    public void setGepInfo(String gepInfo) {
        this.gepInfo = gepInfo;
    }

    public String getThirdKindName() {
        return thirdKindName;
    }

    public void setThirdKindName(String thirdKindName) {
        this.thirdKindName = thirdKindName;
    }

    public String getAnchor() {
        return this.anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getStayTimeKey() {
        return stayTimeKey;
    }

    public void setStayTimeKey(String stayTimeKey) {
        this.stayTimeKey = stayTimeKey;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Returns statValue_ when it is non-empty and otherwise localValue, which may itself be null
     * or empty; for example a statValue_ of null and a localValue of "x" gives "x", while a
     * statValue_ of "s" gives "s" whatever localValue holds.
     */
    public String getAnalyticValue() {
        String thirdKindId = getStatValue_();
        if (TextUtils.isEmpty(thirdKindId)) {
            thirdKindId = getLocalValue();
        }
        return thirdKindId;
    }

    /**
     * Returns false for every cardRole in this class.
     */
    public boolean filter(int cardRole) {
        return false;
    }

    /**
     * Builds a multi-line dump that starts with the class name and uses the platform line
     * separator; 128 is only the builder's initial capacity, and it grows as needed.
     */
    public String toString() {
        String lineSeparator = System.lineSeparator();
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getName()).append(" {").append(lineSeparator);
        sb.append("\tappid_: ").append(this.appid_).append(lineSeparator);
        sb.append("\ticon_: ").append(getIcon_()).append(lineSeparator);
        sb.append("\tgifIcon_: ").append(getGifIcon_()).append(lineSeparator);
        sb.append("\tname_: ").append(getName_()).append(lineSeparator);
        sb.append("\tintro_: ").append(getIntro_()).append(lineSeparator);
        sb.append("\tdetailId_: ").append(getDetailId_()).append(lineSeparator);
        sb.append("\tpackage_: ").append(getPackage_()).append(lineSeparator);

        sb.append("showDisclaimer_:").append(showDisclaimer_).append(lineSeparator);
        sb.append("detailType_:").append(detailType_).append(lineSeparator);
        sb.append("showDetailUrl_:").append(showDetailUrl_).append(lineSeparator);
        sb.append("}");

        return sb.toString();
    }

    /**
     * 判断是否为H5应用
     *
     */
    public boolean isH5FastApp() {
        // True only when detailType_ equals DETAIL_TYPE_DIALOG (1) and showDetailUrl_ is neither
        // null nor empty; for example a detailType_ of 3 returns false whatever the URL holds.
        return detailType_ == DETAIL_TYPE_DIALOG && !TextUtils.isEmpty(showDetailUrl_);
    }

}
