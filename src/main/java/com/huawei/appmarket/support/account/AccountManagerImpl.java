/*
 * Implements AccountService by forwarding every call to the AccountManagerWrapper singleton, which
 * is fetched again on each call. Most methods pass their arguments through unchanged.
 * checkAccountLogin, autoLogin and refreshAccessToken call wrapper methods of a different shape or
 * name.
 */
package com.huawei.appmarket.support.account;

import android.content.Context;

import androidx.annotation.NonNull;

public class AccountManagerImpl implements AccountService {
    @Override
    public void setLoginType(int loginType) {
        AccountManagerWrapper.getInstance().setLoginType(loginType);
    }

    @Override
    public void checkAccountLogin(Context activity, LoginResultCallback callback, boolean silent) {
        // The bound method reference evaluates callback here, so a null callback throws
        // NullPointerException before the wrapper is called.
        AccountManagerWrapper.getInstance().checkAccountLogin(activity, callback::onResult, silent);
    }

    @Override
    public void autoLogin(Context context, boolean isfromdesktop, boolean immediately) {
        // Both flags are passed to autoLoginWithFlags in the same order.
        AccountManagerWrapper.getInstance().autoLoginWithFlags(context, isfromdesktop, immediately);
    }

    @Override
    public void unbindAccount(@NonNull Context context) {
        AccountManagerWrapper.getInstance().unbindAccount(context);
    }

    @Override
    public void logout(Context context) {
        AccountManagerWrapper.getInstance().logout(context);
    }

    @Override
    public void refreshAccessToken() {
        // This maps to the wrapper's clearLoginState; no token request is made in this method
        // itself.
        AccountManagerWrapper.getInstance().clearLoginState();
    }

    @Override
    public boolean isHwidAdvancedLogin(@NonNull Context context) {
        return AccountManagerWrapper.getInstance().isHwidAdvancedLogin(context);
    }

    @Override
    public boolean isLoggedIn() {
        return AccountManagerWrapper.getInstance().isLoggedIn();
    }

    @Override
    public void loginDefault(Context context) {
        AccountManagerWrapper.getInstance().loginDefault(context);
    }

    @Override
    public void logoutOperation(Context context) {
        AccountManagerWrapper.getInstance().logoutOperation(context);
    }

    @Override
    public void loginIfNeeded(Context context) {
        AccountManagerWrapper.getInstance().loginIfNeeded(context);
    }
}
