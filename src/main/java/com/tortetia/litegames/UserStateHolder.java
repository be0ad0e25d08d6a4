/*
 * Lazily creates one shared holder that records, on first access, whether the current user id is 0
 * and the UserManager service; neither value is refreshed afterwards.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.SystemUtils;

import android.os.UserManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public final class UserStateHolder {

    private static UserStateHolder instance;

    private UserManager userManager;

    private boolean mainUser;

    private UserStateHolder() {
        this.mainUser = SystemUtils.getUserId() == 0;
        this.userManager = (UserManager) ApplicationWrapper.getInstance().getContext().getSystemService("user");
    }

    public static synchronized UserStateHolder getInstance() {
        UserStateHolder userStateHolder;
        synchronized (UserStateHolder.class) {
            if (instance == null) {
                instance = new UserStateHolder();
            }
            userStateHolder = instance;
        }
        return userStateHolder;
    }

    /**
     * True only if the user id was 0 when getInstance first ran.
     */
    public boolean isMainUser() {
        return this.mainUser;
    }
}
