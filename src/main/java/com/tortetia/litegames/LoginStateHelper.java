/*
 * Reports whether the current UserSession has a successful login.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.account.bean.UserSession;

public final class LoginStateHelper {
    public static boolean isLoggedIn() {
        return UserSession.getInstance().isLoginSuccessful();
    }
}
