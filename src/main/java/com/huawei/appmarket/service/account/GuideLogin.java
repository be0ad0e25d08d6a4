/*
 * Wraps AccountManagerHelper.checkAccountLogin: login() starts the check with the stored context
 * and the flag false. The anonymous callback logs the integer result, then sends RESULT_SUCCESS to
 * onLoginSuccess and any other code to onLoginFailure, with the code as a decimal string.
 */
package com.huawei.appmarket.service.account;

import android.content.Context;

import com.huawei.appmarket.support.account.AccountManagerHelper;
import com.huawei.appmarket.support.account.LoginResultCallback;
import com.tortetia.litegames.AppLogger2;

/**
 * Guides a user without a signed-in account to sign in, and tells the callback how it ended.
 */
public class GuideLogin {
    private static final String TAG = "GuideLogin";

    private final Context context;

    public GuideLogin(Context context) {
        this.context = context;
    }

    public void login(final AccountLoginCallback callback) {
        AccountManagerHelper.checkAccountLogin(context, new LoginResultCallback() {
            @Override
            public void onResult(int result) {
                AppLogger2.logInfo(TAG, "guide login result: " + result);
                // A null callback is allowed, and the result is still logged first.
                if (callback == null) {
                    return;
                }
                if (result == LoginResultCallback.RESULT_SUCCESS) {
                    callback.onLoginSuccess();
                } else {
                    callback.onLoginFailure(String.valueOf(result));
                }
            }
        }, false);
    }
}
