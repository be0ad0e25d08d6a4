/*
 * Holds the latest personal-info response and the coupon-tip state in one process-wide instance,
 * created lazily under a lock. setPersonalInfo stores the response and raises the coupon-tip flag
 * only for a tip with non-empty text and a time newer than any seen before. reset clears the
 * response, the message bell and the tip state.
 */
package com.huawei.appmarket.service.usercenter.personal;

import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TipsManager;

public class PersonalInfoCache {

    private static final Object LOCK = new Object();
    private static PersonalInfoCache instance = null;
    private boolean unreadRemind = false;
    private boolean couponTipShown = false;
    /**
     * A sentinel of -1 makes any tip time of 0 or more count as new. For example, if the last time
     * is 100, a tip at 100 is skipped and a tip at 150 is shown, moving the last time to 150.
     */
    private long lastCouponTipTime = -1L;
    private GetPersonalInfoResBean personalInfo;

    public static PersonalInfoCache getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PersonalInfoCache();
            }
            return instance;
        }
    }

    public void reset() {
        // Passing null skips the tip check, so this call cannot set the flag before it is cleared
        // on the next line.
        setPersonalInfo(null);
        TipsManager.updateMsgBell(null);
        couponTipShown = false;
        lastCouponTipTime = -1L;
    }

    public boolean isUnreadRemind() {
        return unreadRemind;
    }

    public boolean isCouponTipShown() {
        return couponTipShown;
    }

    public GetPersonalInfoResBean getPersonalInfo() {
        return personalInfo;
    }

    public void setCouponTipShown(boolean couponTipShown) {
        this.couponTipShown = couponTipShown;
    }

    public void setUnreadRemind(boolean unreadRemind) {
        this.unreadRemind = unreadRemind;
    }

    public void setPersonalInfo(GetPersonalInfoResBean personalInfo) {
        this.personalInfo = personalInfo;
        // This is the only place the flag becomes true. It is cleared through
        // setCouponTipShown(false) or reset.
        if (personalInfo != null && personalInfo.getCouponTip_() != null
            && personalInfo.getCouponTip_().getTipTime_() > lastCouponTipTime
            && !StringUtils.isEmpty(personalInfo.getCouponTip_().getTipText_())) {
            setCouponTipShown(true);
            lastCouponTipTime = personalInfo.getCouponTip_().getTipTime_();
        }
    }
}
