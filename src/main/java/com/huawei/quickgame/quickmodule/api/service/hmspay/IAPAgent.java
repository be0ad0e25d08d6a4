/*
 * Starts HMS account authorization through AuthManager and turns its integer result into a call on
 * the given AuthHandler. Result 0 calls onAuth. Any other result is logged under a readable name
 * and reported as onFail(1002).
 */
package com.huawei.quickgame.quickmodule.api.service.hmspay;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.AuthManager;

import java.util.ArrayList;

/**
 * Authentication Manager
 */
public class IAPAgent {
    private static final String TAG = "IAPAgent";

    /**
     * do auth hms account
     *
     * @param act the context
     */
    public static void auth(Context act, String appId, String packagename, final AuthHandler callback) {
        FastLogUtils.i("start auth");
        AuthManager.IAuthCallback configAuthCallback = new AuthManager.IAuthCallback() {
            @Override
            public void authRes(int result) {
                // 0 means success; negative values are failure kinds
                if (result == 0) {
                    FastLogUtils.i(TAG, " configAuthSUC");
                    callback.onAuth();
                } else {
                    String reString;
                    // Codes -1 to -4 are named; any other nonzero code is logged with the number
                    // appended, so 5 becomes "CONFIG_RET_CODE_GW_ERROR5".
                    if (result == -2) {
                        reString = " AUTH_FAIL_NO_NET";
                    } else if (result == -1) {
                        reString = " AUTH_FAIL";
                    } else if (result == -3) {
                        reString = " AUTH_FAIL_NET_ERROR";
                    } else if (result == -4) {
                        reString = " AUTH_FAIL_OTHER";
                    } else {
                        reString = "CONFIG_RET_CODE_GW_ERROR" + result;
                    }
                    FastLogUtils.eF(TAG, reString);
                    // Every failure reaches the handler as 1002; the specific reason appears only
                    // in the log.
                    callback.onFail(1002);
                }
            }
        };

        // Authorization is requested with an empty scope list.
        ArrayList<String> scopeList = new ArrayList<String>();
        AuthManager.getInstance().auth(appId, packagename, scopeList, configAuthCallback, act);
    }
}
