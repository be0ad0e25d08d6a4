/*
 * Static facade that forwards each account action unchanged to the account service, fetched from
 * the interface bus on every call. No state is kept here, so callers never hold a service
 * reference themselves.
 */
package com.huawei.appmarket.support.account;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class AccountHelper {

    public static void loadAccountInfo(Context context, boolean isFromDeskTop, boolean needUserInfo) {
        InterfaceBusManager.callMethod(AccountService.class).loadAccountInfo(context, isFromDeskTop, needUserInfo);
    }

    /**
     * Both the callback and the main-thread flag are passed through as given; how the result code
     * is produced and on which thread it arrives lies with the service.
     */
    public static void loginWithCallback(Context context, IntResultCallback callback,
                         boolean isCallbackOnMainThread) {
        InterfaceBusManager.callMethod(AccountService.class).loginWithCallback(context, callback, isCallbackOnMainThread);
    }

    public static void login(final Context context) {
        InterfaceBusManager.callMethod(AccountService.class).login(context);
    }

    public static void logout(Context context) {
        InterfaceBusManager.callMethod(AccountService.class).logout(context);
    }

    public static void refreshAccountState(Context context) {
        InterfaceBusManager.callMethod(AccountService.class).refreshAccountState(context);
    }

    public static void checkAccountState(Context context) {
        InterfaceBusManager.callMethod(AccountService.class).checkAccountState(context);
    }
}
