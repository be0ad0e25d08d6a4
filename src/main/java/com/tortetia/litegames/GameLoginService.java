package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.game.processor.antiaddiction.api.LoginParams;
import com.huawei.game.processor.antiaddiction.api.LoginResult;
import com.huawei.game.processor.antiaddiction.api.LoginResultSource;
import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.service.AccountAuthService;

/**
 * Runs the anti-addiction login for a sub-app through a bridge activity that hosts
 * GameSignInDelegate.
 */
public class GameLoginService implements LoginResultSource {
    private static final String TAG = "GameLoginService";

    private final LoginParams loginParams;
    private LoginResultSource.ResultListener callback;
    private final Activity activity;

    public GameLoginService(Activity activity, LoginParams loginParams) {
        this.activity = activity;
        this.loginParams = loginParams;
    }


    /**
     * isQuickLogin and needResult are passed to the delegate as extras, together with the login
     * params.
     */
    private void startLoginActivity(boolean isQuickLogin, boolean needResult) {
        AntiAddictionLog.LOG.i(TAG, "start signIn Third Game, isQuickLogin: " + isQuickLogin + ",isNeedResult: "
                + needResult);
        Intent intent =
                BridgeActivity.getIntentStartBridgeActivity(activity, GameSignInDelegate.class.getName());
        intent.putExtra("LoginParams", loginParams);
        intent.putExtra("key_quick_login", isQuickLogin);
        intent.putExtra("key_need_result", needResult);
        activity.startActivity(intent);
    }


    /**
     * Get {@link AccountAuthService}
     *
     * @param activity activity
     * @return {@link AccountAuthService}
     */
    @NonNull
    public static AccountAuthService getAccountAuthService(@NonNull Activity activity) {
        return AccountAuthManager.getService(
                activity, new AccountAuthParamsHelper().setId().createParams());
    }

    private boolean needsLogin(@NonNull LoginParams loginParams) {
        return loginParams.isNeedSignIn() || loginParams.isNeedUserInfo();
    }

    /**
     * login results will  be returned here
     *
     * @param listener listener
     */
    @Override
    public void setResultListener(LoginResultSource.ResultListener listener) {
        // A null listener gets no callback at all. The call only logs and returns.
        if (listener == null) {
            AntiAddictionLog.LOG.e(TAG, "callback is null ,check your code first");
            return;
        }

        this.callback = listener;
        // Missing params, a missing activity or an empty subAppId all report -1 with a null
        // result, and no activity is started.
        if (loginParams == null || activity == null) {
            AntiAddictionLog.LOG.w(TAG, "loginParams is null ,check your code first");
            callback.onResult(-1, null);
            return;
        }

        if (TextUtils.isEmpty(loginParams.getSubAppId())) {
            AntiAddictionLog.LOG.w(TAG, "subAppId is null ,check your code first");
            callback.onResult(-1, null);
            return;
        }

        AntiAddictionLog.LOG.i(TAG, "loginParams isNeedSignIn:" + loginParams.isNeedSignIn() + "," +
                "isNeedUserInfo:" + loginParams.isNeedUserInfo() + ",subPackageName:" + loginParams.getSubPackageName()
                + ",subAppId:" + loginParams.getSubAppId());

        // When sign-in or user info is needed, the full sign-in flow runs and its result is
        // awaited. Otherwise player info is fetched first.
        if (needsLogin(loginParams)) {
            startLoginActivity(false, true);
        } else {
            new PlayerInfoFetcher(activity).fetchPlayerInfo(loginParams, new LoginResultSource.ResultListener() {
                @Override
                public void onResult(int retCode, LoginResult loginResp) {
                    // On success the caller is answered immediately and the quick login runs
                    // without returning a result. On failure the quick login must return one.
                    if (retCode == 0) {
                        callback.onResult(retCode, loginResp);
                        startLoginActivity(true, false);
                    } else {
                        startLoginActivity(true, true);
                    }
                }
            });
        }
    }

    /**
     * get resultCallback
     *
     * @return resultCallback, or an empty callback if none is set
     */
    @NonNull
    public LoginResultSource.ResultListener getCallback() {
        // Never returns null. Without a listener, a new listener is returned that only logs.
        return callback != null ? callback : new EmptyResultListener();
    }

    private static class EmptyResultListener implements LoginResultSource.ResultListener {
        @Override
        public void onResult(int retCode, LoginResult loginResp) {
            AntiAddictionLog.LOG.w(TAG, "EmptyCallBack check your code first");
        }
    }
}
