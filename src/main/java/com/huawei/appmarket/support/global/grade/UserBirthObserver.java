package com.huawei.appmarket.support.global.grade;

/**
 * Called by UserBirthTrigger.refreshUserBirth with the user's age and the age known before it.
 */
public interface UserBirthObserver {
    void onUserBrithResult(Integer payload, int errCode);
}
