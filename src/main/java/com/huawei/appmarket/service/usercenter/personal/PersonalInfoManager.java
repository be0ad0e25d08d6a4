/*
 * Singleton cache of the last personal-info response plus two flags. updatePersonalInfo always
 * replaces the cached bean. It sets loggedIn and advances lastTimestamp only for a coupon tip that
 * is newer than any seen before and has non-empty text. isLoggedInValid also requires that tip's
 * type to be 1, and reset returns everything to its initial state.
 */
package com.huawei.appmarket.service.usercenter.personal;

import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appgallery.usercenter.personal.base.control.TipsManager;

public class PersonalInfoManager {
    private static final Object LOCK = new Object();
    private static PersonalInfoManager instance;
    public static final long NO_TIMESTAMP = -1L;

    private long lastTimestamp = -1L;

    private GetPersonalInfoResBean personalInfo;

    private boolean loggedIn = false;

    private boolean pushOpen = false;

    /**
     * Replaces the shared instance; passing null makes the next getInstance call build a new one.
     */
    public static void setInstance(PersonalInfoManager instance) {
        synchronized (LOCK) {
            PersonalInfoManager.instance = instance;
        }
    }

    public static PersonalInfoManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PersonalInfoManager();
            }
            return instance;
        }
    }

    public void reset() {
        // With null, this only clears the cached bean, because the early return skips the flag
        // update.
        updatePersonalInfo((GetPersonalInfoResBean)null);
        TipsManager.updateByPersonalInfo(null);
        loggedIn = false;
        lastTimestamp = -1L;
    }

    public void updatePersonalInfo(GetPersonalInfoResBean personalInfo) {
        this.personalInfo = personalInfo;
        // Example: with lastTimestamp at -1, a tip timed 100 with text sets loggedIn and moves
        // lastTimestamp to 100. A later tip also timed 100 fails the <= check and leaves both
        // unchanged.
        if (personalInfo == null || personalInfo.getCouponTip_() == null
                || personalInfo.getCouponTip_().getTipTime_() <= lastTimestamp
                || StringUtils.isEmpty(personalInfo.getCouponTip_()
                .getTipText_())) {
            return;
        }

        setLoggedIn(true);
        lastTimestamp = personalInfo.getCouponTip_().getTipTime_();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setPushOpen(boolean pushOpen) {
        this.pushOpen = pushOpen;
    }

    public boolean isLoggedInValid() {
        GetPersonalInfoResBean personalInfo = getPersonalInfo();
        return personalInfo != null && isLoggedIn() && personalInfo.getCouponTip_() != null
                && personalInfo.getCouponTip_().getTipType() == 1;
    }

    public boolean isPushOpen() {
        return pushOpen;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
    
    public GetPersonalInfoResBean getPersonalInfo() {
        return personalInfo;
    }
}
