/*
 * Exposes account login checks, automatic login, explicit login and both logout paths behind the
 * AccountManager2 interface, and holds no state of its own: every method hands its arguments to
 * another component and returns nothing.
 */
package com.huawei.appmarket.support.account;

import android.content.Context;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.tortetia.litegames.ModuleLoader3;

/**
 * Each call forwards to the AccountManagerWrapper singleton, except login, which goes through the
 * service registered under "Account" in ModuleLoader3.
 */
public class AccountServiceImpl implements AccountManager2 {
    @Override
    public void checkAccountLogin(Context context, LoginCallback loginCallback, boolean callbackOnUiThread) {
        // The callbackOnUiThread flag is passed through unchanged, so the wrapper decides which
        // thread runs loginCallback.
        AccountManagerWrapper.getInstance().checkAccountLogin(context, loginCallback, callbackOnUiThread);
    }

    @Override
    public void autoLoginWithFlags(Context context, boolean autoLoginFlag, boolean silentFlag) {
        AccountManagerWrapper.getInstance().autoLoginWithFlags(context, autoLoginFlag, silentFlag);
    }

    @Override
    public void autoLogin(Context context) {
        AccountManagerWrapper.getInstance().autoLogin(context);
    }

    @Override
    public void login(Context context) {
        // The service is looked up on every call rather than kept, so login uses whatever is
        // registered under "Account" at that moment.
        ModuleLoader3.loadModule("Account", IAccountManager.class).login(context);
    }

    @Override
    public void logout(Context context) {
        AccountManagerWrapper.getInstance().logout(context);
    }

    @Override
    public void logoutOperation(Context context) {
        AccountManagerWrapper.getInstance().logoutOperation(context);
    }
}
