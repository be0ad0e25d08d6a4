package com.huawei.appgallery.foundation.store.bean.user;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.tortetia.litegames.HomeCountryUtils;

/**
 * The has* fields are flags that use HAS_RED_POINT_FLAG (1) and HAS_NO_RED_POINT_FLAG (0). Most
 * start at 0 explicitly. hasNewCoupon_, pushSwitch_ and authLevel_ rely on the int default of 0,
 * which means no red point, push off, and neither auth level.
 */
public class GetPersonalInfoResBean extends BaseResponseBean {
    private static final int AUTHLEVEL_OFFICIAL = 2;
    private static final int AUTHLEVEL_PERSONAL = 1;
    public static final int HAS_NO_RED_POINT_FLAG = 0;
    public static final int HAS_RED_POINT_FLAG = 1;
    public static final int PUSH_SWITCH_OFF = 0;
    public static final int PUSH_SWITCH_ON = 1;
    private int authLevel_;
    private String availableCoupons_;
    private CouponTip couponTip_;
    private int hasFeedsRemind_ = 0;
    private int hasForumMessage_ = 0;
    private int hasForumRemind_ = 0;
    private int hasNewAward_ = 0;
    private int hasNewCoupon_;
    private int hasNewExpirePoints_ = 0;
    private int hasNewForumRemind_ = 0;
    private int hasNewMoments_ = 0;
    private int hasNewTrade_ = 0;
    private int hasNewWish_ = 0;
    private int hasPrivilege_ = 0;
    private String honor_;
    /**
     * hwPayBalance_ and userLevel_ are marked PRIVACY, and toString leaves both out.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String hwPayBalance_;
    private int pushSwitch_;
    /**
     * Starts as "" rather than null, so getRtnDesc returns null only after setRtnDesc(null). Its
     * name has no trailing underscore, unlike its neighbours.
     */
    private String rtnDesc = "";
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private UserLevelInfo userLevel_;

    public String getHwPayBalance_() {
        return this.hwPayBalance_;
    }

    public void setHwPayBalance_(String str) {
        this.hwPayBalance_ = str;
    }

    public int getHasPrivilege_() {
        return this.hasPrivilege_;
    }

    public void setHasPrivilege_(int i) {
        this.hasPrivilege_ = i;
    }

    public UserLevelInfo getUserLevel_() {
        return this.userLevel_;
    }

    public void setUserLevel_(UserLevelInfo userLevelInfo) {
        this.userLevel_ = userLevelInfo;
    }

    public int getPushSwitch_() {
        return this.pushSwitch_;
    }

    public void setPushSwitch_(int i) {
        this.pushSwitch_ = i;
    }

    public String getAvailableCoupons_() {
        return this.availableCoupons_;
    }

    public void setAvailableCoupons_(String str) {
        this.availableCoupons_ = str;
    }

    public int getHasNewCoupon_() {
        return this.hasNewCoupon_;
    }

    public void setHasNewCoupon_(int i) {
        this.hasNewCoupon_ = i;
    }

    public CouponTip getCouponTip_() {
        return this.couponTip_;
    }

    public void setCouponTip_(CouponTip couponTip) {
        this.couponTip_ = couponTip;
    }

    public int getHasNewExpirePoints_() {
        return this.hasNewExpirePoints_;
    }

    public void setHasNewExpirePoints_(int i) {
        this.hasNewExpirePoints_ = i;
    }

    public int getHasFeedsRemind_() {
        return this.hasFeedsRemind_;
    }

    public void setHasFeedsRemind_(int i) {
        this.hasFeedsRemind_ = i;
    }

    public int getHasForumRemind_() {
        return this.hasForumRemind_;
    }

    public void setHasForumRemind_(int i) {
        this.hasForumRemind_ = i;
    }

    public int getHasForumMessage_() {
        return this.hasForumMessage_;
    }

    public void setHasForumMessage_(int i) {
        this.hasForumMessage_ = i;
    }

    public int getHasNewForumRemind_() {
        return this.hasNewForumRemind_;
    }

    public void setHasNewForumRemind_(int i) {
        this.hasNewForumRemind_ = i;
    }

    public int getHasNewMoments_() {
        return this.hasNewMoments_;
    }

    public void setHasNewMoments_(int i) {
        this.hasNewMoments_ = i;
    }

    public String getHonor_() {
        return this.honor_;
    }

    public void setHonor_(String str) {
        this.honor_ = str;
    }

    public String getRtnDesc() {
        return this.rtnDesc;
    }

    public void setRtnDesc(String str) {
        this.rtnDesc = str;
    }

    public int getHasNewAward_() {
        return this.hasNewAward_;
    }

    public void setHasNewAward_(int i) {
        this.hasNewAward_ = i;
    }

    @Override
    public String toString() {
        // Prints only rtnDesc and hasNewAward_, under the label GetUserSummaryInfoRes rather than
        // this class name.
        return new StringBuilder(64).append("GetUserSummaryInfoRes [rtnDesc=").append(getRtnDesc()).append(", hasNewAward_=").append(getHasNewAward_()).append("]").toString();
    }

    public int getAuthLevel_() {
        return this.authLevel_;
    }

    public void setAuthLevel_(int i) {
        this.authLevel_ = i;
    }

    /**
     * authLevel_ 1 is personal and 2 is official. Any other value, including the default 0, makes
     * both checks false.
     */
    public boolean isPersonalLevel() {
        return this.authLevel_ == 1;
    }

    public boolean isOfficialLevel() {
        return this.authLevel_ == 2;
    }

    /**
     * Depends only on the region flag, not on any field of this response.
     */
    public boolean isCanInterrupte() {
        return !HomeCountryUtils.isRegionFlagSet();
    }

    public int getHasNewWish_() {
        return this.hasNewWish_;
    }

    /**
     * Same effect as setHasNewWish_(0).
     */
    public void setHasNoWishUpdate() {
        this.hasNewWish_ = 0;
    }

    public void setHasNewWish_(int i) {
        this.hasNewWish_ = i;
    }

    /**
     * Folds any nonzero value into 1, e.g. 3 gives 1 and -1 gives 1, while 0 stays 0.
     */
    public int getHasWishUpdate() {
        return this.hasNewWish_ == 0 ? 0 : 1;
    }

    public int getHasNewTrade_() {
        return this.hasNewTrade_;
    }

    public void setHasNewTrade_(int i) {
        this.hasNewTrade_ = i;
    }
}
