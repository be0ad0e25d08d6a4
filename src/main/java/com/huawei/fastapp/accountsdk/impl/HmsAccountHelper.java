/*
 * Builds HMS AccountAuthParams that all share the cached scope list and request the uid,
 * optionally adding an authorization code and/or access token, and uses them for a silent sign-in.
 * createAuthParams picks the variant from a login type. silentSignInWithSubAppId creates the auth
 * service from those params, sets an optional sub-app id, and returns the asynchronous sign-in
 * task.
 */
package com.huawei.fastapp.accountsdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

/**
 * 生成HMS帐号授权参数并执行静默登录。
 */
public class HmsAccountHelper {

    private static final String TAG = "HmsAccountHelper";

    /**
     * 生成包含授权码和AccessToken的AccountAuthParams。
     *
     * @param context 上下文
     * @return 返回AccountAuthParams。
     */
    public static AccountAuthParams createFullAuthParams(Context context) {
        // Each variant starts a fresh helper from the default request param; the first call of any
        // variant triggers the asset read inside AccountScopeUtils.
        AccountAuthParamsHelper helper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        return helper.setScopeList(AccountScopeUtils.getInstance().getScopeList(context)).setUid().setAuthorizationCode()
                .setAccessToken().createParams();
    }

    /**
     * 根据登录类型生成AccountAuthParams。
     *
     * @param context 上下文
     * @param loginType 登录类型
     * @return 返回AccountAuthParams
     */
    public static AccountAuthParams createAuthParams(Context context, int loginType) {
        // Type 1 gives uid, code and token, type 2 gives uid and token, and any other value, for
        // example 0 or 3, gives uid only.
        if (loginType == 1) {
            return createFullAuthParams(context);
        } else if (loginType == 2) {
            return createAuthParamsWithAccessToken(context);
        } else {
            return createBaseAuthParams(context);
        }
    }

    public static AccountAuthParams createAuthParamsWithAccessToken(Context context) {
        AccountAuthParamsHelper helper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        return helper.setScopeList(AccountScopeUtils.getInstance().getScopeList(context)).setUid().setAccessToken().createParams();
    }

    /**
     * 生成仅包含Uid的AccountAuthParams。
     *
     * @param context 上下文
     * @return 返回AccountAuthParams
     */
    public static AccountAuthParams createBaseAuthParams(Context context) {
        AccountAuthParamsHelper helper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        return helper.setScopeList(AccountScopeUtils.getInstance().getScopeList(context)).setUid().createParams();
    }

    /**
     * 静默登录。
     *
     * @param context 上下文
     * @param loginType 登录类型
     * @param subAppId subAppId
     * @return 返回结果
     */
    public static Task<AuthAccount> silentSignInWithSubAppId(Context context, int loginType, String subAppId) {
        // The params fix what the silent sign-in result will carry, so the login type must be
        // chosen before the service exists.
        AccountAuthService service = AccountAuthManager.getService(context, createAuthParams(context, loginType));
        // A null or empty subAppId skips the call; if setting it throws, the failure is only
        // logged and sign-in proceeds without it.
        if (!TextUtils.isEmpty(subAppId)) {
            try {
                service.setSubAppId(subAppId);
            } catch (Exception e) {
                FastLogUtils.wF(TAG, "setSubAppId failed. ex: " + e.getMessage());
            }
        }
        // Returns the Task without waiting; the caller reads the AuthAccount or the exception from
        // it.
        return service.silentSignIn();
    }
}
