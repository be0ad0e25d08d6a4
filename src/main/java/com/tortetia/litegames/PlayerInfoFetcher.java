/*
 * Asks the games players client for the current player and reports the outcome through a login
 * result listener. fetchPlayerInfo stores the listener, then notifyResult delivers code 0 with a
 * LoginResult built from the player and params on success, or an error code with a null result on
 * failure.
 */
package com.tortetia.litegames;

import com.huawei.hms.jos.games.Games;

import android.app.Activity;

import com.huawei.game.processor.antiaddiction.api.LoginResultSource;
import com.huawei.game.processor.antiaddiction.api.LoginParams;
import com.huawei.game.processor.antiaddiction.api.LoginResult;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;

/**
 * 获取用户信息类
 */
public class PlayerInfoFetcher {
    private final Activity activity;
    /**
     * Replaced on every fetchPlayerInfo call, so an answer still pending from an earlier call goes
     * to the newest listener.
     */
    private LoginResultSource.ResultListener callback;

    public PlayerInfoFetcher(Activity currentActivity) {
        activity = currentActivity;
    }

    private void notifyResult(int ret, LoginResult result) {
        // With a null listener the result is only logged and dropped.
        if (callback != null) {
            callback.onResult(ret, result);
        } else {
            AntiAddictionLog.LOG.e("GetPlayerInfoTask", "fatal error, check your call code");
        }
    }

    public void fetchPlayerInfo(final LoginParams params, LoginResultSource.ResultListener callback) {
        this.callback = callback;
        // Without an activity no request is made; the listener gets -1 at once.
        if (activity == null) {
            AntiAddictionLog.LOG.w("GetPlayerInfoTask", "getCurrentPlayerInfo activity is null");
            notifyResult(-1, null);
            return;
        }
        Games.getPlayersClient(activity, params.getAppId())
                .getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        notifyResult(0, new LoginResult(player, params));
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Stays -1 unless the exception is an ApiException, whose status code is
                        // passed on instead.
                        int errCode = -1;
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            errCode = apiException.getStatusCode();
                        }
                        AntiAddictionLog.LOG.e("GetPlayerInfoTask", "getCurrentPlayerInfo failed statusCode:" + errCode);
                        notifyResult(errCode, null);
                    }
                });

    }
}
