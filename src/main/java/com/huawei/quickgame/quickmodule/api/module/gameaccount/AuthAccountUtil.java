/*
 * Asks the game service whether the current player's certification shows adult status and reports
 * the answer through the callback. It connects with a fixed app id, queries certification info on
 * the connected client, and maps the result to onSuccess with the hasAdault flag or to onFail.
 * Each path shown ends in exactly one callback call.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount;

import com.huawei.fastapp.api.module.gameaccount.AccountCallBack;
import android.app.Activity;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.tortetia.litegames.HuaweiGameConnector2;

public class AuthAccountUtil {
    /**
     * Passed as the app id argument when connecting.
     */
    public static final String GAME_ENGINE_APP_ID = "104778939";
    private static final String TAG = "AuthAccountUtil";

    public static void getAccountRealStatus(Activity activity, AccountCallBack.AuthAccountCallback callback) {
        FastLogUtils.iF(TAG, "getAccountRealStatus start.");
        HuaweiGameConnector2.getInstance().connect(activity, new HuaweiGameConnector2.ConnectCallback() {
            public void onConnected2(HuaweiApiClient client) {
                HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(client).setResultCallback((PlayerCertificationInfo info) ->{
                    // A missing result or a missing status counts as failure, not as a non-adult
                    // answer.
                    if (info == null || info.getStatus() == null) {
                        FastLogUtils.wF(AuthAccountUtil.TAG, "getPlayerCertificationInfo result is null");
                        callback.onFail();
                        return;
                    }
                    int statusCode = info.getStatus().getStatusCode();
                    // Only status code 0 counts as success; any other code goes to onFail with the
                    // code logged.
                    if (statusCode == 0) {
                        FastLogUtils.iF(AuthAccountUtil.TAG, "getPlayerCertificationInfo result ok: " + info.hasAdault());
                        callback.onSuccess(info.hasAdault());
                    } else {
                        FastLogUtils.wF(AuthAccountUtil.TAG, "getPlayerCertificationInfo result failed: " + statusCode);
                        callback.onFail();
                    }
                });
            }

            // A connection error never reaches the certification query, so the caller still gets
            // onFail.
            public void onConnectionFailed(int errorCode) {
                FastLogUtils.wF(AuthAccountUtil.TAG, "ConnectClientSupport connect failed: " + errorCode);
                callback.onFail();
            }
        },GAME_ENGINE_APP_ID);
    }
}
