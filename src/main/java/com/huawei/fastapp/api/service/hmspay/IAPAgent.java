package com.huawei.fastapp.api.service.hmspay;

import android.content.Context;

import com.huawei.fastapp.api.service.hmsaccount.auth.AuthManager;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;

/**
 * Supports login authorization.
 */
public class IAPAgent {
    private static final String TAG = "IAPAgent";
    /**
     * Login authorization
     *
     * @param context context object
     * @param appId the app identifier
     * @param signInKey Key information for Application Authentication
     * @param callback authorization callback object
     */
    public static void auth(Context context, String appId, String signInKey, final AuthHandler callback) {
        FastLogUtils.i("start auth");
        AuthManager.IAuthCallback authCallback = new AuthManager.IAuthCallback(){
            @Override
            public void authRes(int i) {
                // 0 means authentication passed. Every other code is logged by kind below and
                // reported to the callback as the single failure code 1002. Unknown codes are
                // logged with their value appended.
                if (i == 0) {
                    // Authentication passed.
                    FastLogUtils.i(TAG, " configAuthSUC");
                    callback.onAuth();
                } else {
                    if (i == -2) {
                        // Authentication failed and there is no network.
                        FastLogUtils.e(TAG, " AUTH_FAIL_NO_NET");
                    } else if (i == -1) {
                        // Failed to authenticate.
                        FastLogUtils.e(TAG, " AUTH_FAIL");
                    } else if (i == -3) {
                        // Authentication failed and there is network error.
                        FastLogUtils.e(TAG, " AUTH_FAIL_NET_ERROR");
                    } else if (i == -4) {
                        // Authentication failed and other error happens.
                        FastLogUtils.e(TAG, " AUTH_FAIL_OTHER");
                    } else {
                        FastLogUtils.e(TAG, "CONFIG_RET_CODE_GW_ERROR" + i);
                    }
                    callback.onFail(1002);
                }
            }
        };
        // No scopes are requested: the list passed to AuthManager is always empty.
        ArrayList<String> scopeList = new ArrayList<>();
        AuthManager.getInstance().auth(appId, signInKey, scopeList, authCallback, context);
    }
}
