/*
 * Static entry points for account sign-in and sign-out that keep no state of their own. Each
 * method looks up the AccountManager2 implementation through InterfaceBusManager.callMethod on
 * every call and passes its arguments through unchanged, so callers never hold a reference to that
 * implementation. Any null or threading handling is left to the implementation that is looked up.
 */
package com.huawei.appmarket.support.account;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class AccountFacade {
    public static void autoLogin(Context context) {
        InterfaceBusManager.callMethod(AccountManager2.class).autoLogin(context);
    }

    public static void autoLoginWithFlags(Context context, boolean autoLoginFlag, boolean silentFlag) {
        InterfaceBusManager.callMethod(AccountManager2.class).autoLoginWithFlags(context, autoLoginFlag, silentFlag);
    }

    public static void checkAccountLogin(Context context, LoginCallback loginCallback, boolean callbackOnUiThread) {
        InterfaceBusManager.callMethod(AccountManager2.class).checkAccountLogin(context, loginCallback, callbackOnUiThread);
    }

    public static void login(Context context) {
        InterfaceBusManager.callMethod(AccountManager2.class).login(context);
    }

    public static void logout(Context context) {
        InterfaceBusManager.callMethod(AccountManager2.class).logout(context);
    }

    public static void logoutOperation(Context context) {
        InterfaceBusManager.callMethod(AccountManager2.class).logoutOperation(context);
    }
}
