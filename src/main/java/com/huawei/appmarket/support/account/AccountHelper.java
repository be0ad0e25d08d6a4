package com.huawei.appmarket.support.account;

import android.content.Context;

import com.tortetia.litegames.ServiceLocator;

public class AccountHelper {

    public static void loadAccountInfo(Context context, boolean isFromDeskTop, boolean needUserInfo) {
        ServiceLocator.getService(AccountService.class).loadAccountInfo(context, isFromDeskTop, needUserInfo);
    }

    public static void loginWithCallback(Context context, IntResultCallback callback,
                         boolean isCallbackOnMainThread) {
        ServiceLocator.getService(AccountService.class).loginWithCallback(context, callback, isCallbackOnMainThread);
    }

    public static void login(final Context context) {
        ServiceLocator.getService(AccountService.class).login(context);
    }

    public static void logout(Context context) {
        ServiceLocator.getService(AccountService.class).logout(context);
    }

    public static void refreshAccountState(Context context) {
        ServiceLocator.getService(AccountService.class).refreshAccountState(context);
    }

    public static void checkAccountState(Context context) {
        ServiceLocator.getService(AccountService.class).checkAccountState(context);
    }
}
