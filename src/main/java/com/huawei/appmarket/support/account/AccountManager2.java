package com.huawei.appmarket.support.account;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * The account entry points that {@link AccountFacade} forwards to; registered with
 * InterfaceBusManager at start-up.
 */
public interface AccountManager2 extends IApi {
    /**
     * Auto login with autoLoginFlag false and silentFlag true.
     */
    void autoLogin(Context context);

    void autoLoginWithFlags(Context context, boolean autoLoginFlag, boolean silentFlag);

    /**
     * Checks whether an account is logged in; loginCallback receives 1, 0 or -1.
     */
    void checkAccountLogin(Context context, LoginCallback loginCallback, boolean callbackOnUiThread);

    void login(Context context);

    void logout(Context context);

    /**
     * Clears the local state after a logout.
     */
    void logoutOperation(Context context);
}
