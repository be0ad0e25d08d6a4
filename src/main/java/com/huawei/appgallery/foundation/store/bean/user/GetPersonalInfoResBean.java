/*
 * Holds the user summary response: pay balance, user level, coupons, honor, authentication level,
 * push switch and a set of int flags for new items and reminders. Most flags start at 0, the same
 * value as HAS_NO_RED_POINT_FLAG. A few methods derive a value instead of returning a field.
 * isPersonalLevel and isOfficialLevel test authLevel_, and getHasWishUpdate folds hasNewWish_ into
 * 0 or 1. isCanInterrupte reads the region flag from HomeCountryUtils instead of any field.
 */
package com.huawei.appgallery.foundation.store.bean.user;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.tortetia.litegames.HomeCountryUtils;

public class GetPersonalInfoResBean extends BaseResponseBean {
    /**
     * These are the authLevel_ values tested by isPersonalLevel and isOfficialLevel, which use the
     * literals 1 and 2 rather than these names.
     */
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
    /**
     * hasNewCoupon_, pushSwitch_ and authLevel_ have no initializer, but as ints they start at 0
     * like the flags that are set explicitly.
     */
    private int hasNewCoupon_;
    private int hasNewExpirePoints_ = 0;
    private int hasNewForumRemind_ = 0;
    private int hasNewMoments_ = 0;
    private int hasNewTrade_ = 0;
    private int hasNewWish_ = 0;
    private int hasPrivilege_ = 0;
    private String honor_;
    /**
     * hwPayBalance_ and userLevel_ are the two fields marked PRIVACY with jsonkit's FieldSecurity
     * annotation.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String hwPayBalance_;
    private int pushSwitch_;
    /**
     * rtnDesc starts as an empty string, unlike the other strings, which start null.
     */
    private String rtnDesc = "";
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private UserLevelInfo userLevel_;

    public String getHwPayBalance_() {
        return this.hwPayBalance_;
    }

    public void setHwPayBalance_(String hwPayBalance) {
        this.hwPayBalance_ = hwPayBalance;
    }

    public int getHasPrivilege_() {
        return this.hasPrivilege_;
    }

    public void setHasPrivilege_(int hasPrivilege) {
        this.hasPrivilege_ = hasPrivilege;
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

    public void setPushSwitch_(int pushSwitch) {
        this.pushSwitch_ = pushSwitch;
    }

    public String getAvailableCoupons_() {
        return this.availableCoupons_;
    }

    public void setAvailableCoupons_(String availableCoupons) {
        this.availableCoupons_ = availableCoupons;
    }

    public int getHasNewCoupon_() {
        return this.hasNewCoupon_;
    }

    public void setHasNewCoupon_(int hasNewCoupon) {
        this.hasNewCoupon_ = hasNewCoupon;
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

    public void setHasNewExpirePoints_(int hasNewExpirePoints) {
        this.hasNewExpirePoints_ = hasNewExpirePoints;
    }

    public int getHasFeedsRemind_() {
        return this.hasFeedsRemind_;
    }

    public void setHasFeedsRemind_(int hasFeedsRemind) {
        this.hasFeedsRemind_ = hasFeedsRemind;
    }

    public int getHasForumRemind_() {
        return this.hasForumRemind_;
    }

    public void setHasForumRemind_(int hasForumRemind) {
        this.hasForumRemind_ = hasForumRemind;
    }

    public int getHasForumMessage_() {
        return this.hasForumMessage_;
    }

    public void setHasForumMessage_(int hasForumMessage) {
        this.hasForumMessage_ = hasForumMessage;
    }

    public int getHasNewForumRemind_() {
        return this.hasNewForumRemind_;
    }

    public void setHasNewForumRemind_(int hasNewForumRemind) {
        this.hasNewForumRemind_ = hasNewForumRemind;
    }

    public int getHasNewMoments_() {
        return this.hasNewMoments_;
    }

    public void setHasNewMoments_(int hasNewMoments) {
        this.hasNewMoments_ = hasNewMoments;
    }

    public String getHonor_() {
        return this.honor_;
    }

    public void setHonor_(String honor) {
        this.honor_ = honor;
    }

    public String getRtnDesc() {
        return this.rtnDesc;
    }

    public void setRtnDesc(String rtnDesc) {
        this.rtnDesc = rtnDesc;
    }

    public int getHasNewAward_() {
        return this.hasNewAward_;
    }

    public void setHasNewAward_(int hasNewAward) {
        this.hasNewAward_ = hasNewAward;
    }

    @Override
    public String toString() {
        // Prints only rtnDesc and hasNewAward_, so a fresh object gives "GetUserSummaryInfoRes
        // [rtnDesc=, hasNewAward_=0]". The balance and level fields never appear.
        return new StringBuilder(64).append("GetUserSummaryInfoRes [rtnDesc=").append(getRtnDesc()).append(", hasNewAward_=").append(getHasNewAward_()).append("]").toString();
    }

    public int getAuthLevel_() {
        return this.authLevel_;
    }

    public void setAuthLevel_(int authLevel) {
        this.authLevel_ = authLevel;
    }

    /**
     * Returns true only when authLevel_ is 1. For 0 or 3, both this and isOfficialLevel return
     * false.
     */
    public boolean isPersonalLevel() {
        return this.authLevel_ == 1;
    }

    public boolean isOfficialLevel() {
        return this.authLevel_ == 2;
    }

    /**
     * Depends on no response field: it returns true exactly when HomeCountryUtils reports that the
     * region flag is not set.
     */
    public boolean isCanInterrupte() {
        return !HomeCountryUtils.isRegionFlagSet();
    }

    public int getHasNewWish_() {
        return this.hasNewWish_;
    }

    /**
     * This has the same effect as setHasNewWish_(0).
     */
    public void setHasNoWishUpdate() {
        this.hasNewWish_ = 0;
    }

    public void setHasNewWish_(int hasNewWish) {
        this.hasNewWish_ = hasNewWish;
    }

    /**
     * Any nonzero value counts as an update, so 1, 2 or -1 all give 1, and only 0 gives 0.
     */
    public int getHasWishUpdate() {
        return this.hasNewWish_ == 0 ? 0 : 1;
    }

    public int getHasNewTrade_() {
        return this.hasNewTrade_;
    }

    public void setHasNewTrade_(int hasNewTrade) {
        this.hasNewTrade_ = hasNewTrade;
    }
}
