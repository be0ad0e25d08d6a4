/*
 * Reports whether the current UserSession records a successful login.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.account.bean.UserSession;

/**
 * 判断用户是否已登录的工具类
 */
public final class LoginStateUtils {
    /**
     * 是否已登录
     */
    public static boolean isLoggedIn() {
        return UserSession.getInstance().isLoginSuccessful();
    }

}
