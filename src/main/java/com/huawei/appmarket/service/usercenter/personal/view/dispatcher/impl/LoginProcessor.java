package com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl;

import android.content.Context;

import com.huawei.appmarket.support.account.AccountManagerHelper;
import com.huawei.appmarket.support.account.LoginResultCallback;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ObjectProcessor;

/**
 * Runs a personal-center action for a signed-in user: when nobody is signed in it asks for the
 * sign-in first and hands the action on only once that succeeds.
 */
public class LoginProcessor implements ObjectProcessor {
    private static final String TAG = "LoginProcessor";

    private final Context context;

    /**
     * The action to run once signed in; nothing runs while it is unset.
     */
    private ObjectProcessor objectProcessor;

    public LoginProcessor(Context context) {
        this.context = context;
    }

    public void setObjectProcessor(ObjectProcessor objectProcessor) {
        this.objectProcessor = objectProcessor;
    }

    @Override
    public void process(final Object param) {
        if (AccountManagerHelper.isLoggedIn()) {
            processAfterLogin(param);
            return;
        }
        AccountManagerHelper.checkAccountLogin(context, new LoginResultCallback() {
            @Override
            public void onResult(int result) {
                if (result == LoginResultCallback.RESULT_SUCCESS) {
                    processAfterLogin(param);
                } else {
                    AppLogger2.logInfo(TAG, "login not finished, result: " + result);
                }
            }
        }, false);
    }

    private void processAfterLogin(Object param) {
        if (objectProcessor == null) {
            AppLogger2.logWarning(TAG, "objectProcessor is null");
            return;
        }
        objectProcessor.process(param);
    }
}
