/*
 * A lazily created singleton that decides once, at construction, whether the current user id is 0
 * and reports that flag. The UserManager is fetched at the same time.
 */
package com.tortetia.litegames;

import android.os.UserManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public final class UserStateHelper {

    private static UserStateHelper instance;

    private boolean ownerUser;
    private UserManager userManager;

    private UserStateHelper() {
        // Computed once; later user switches do not change the flag.
        ownerUser = DeviceUtil.getCurrentUserId() == 0;
        userManager = (UserManager) ApplicationWrapper.getInstance().getContext().getSystemService("user");
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static UserStateHelper getInstance() {
        if (instance == null) {
            instance = new UserStateHelper();
        }
        return instance;
    }

    public boolean isOwnerUser() {
        return ownerUser;
    }
}
