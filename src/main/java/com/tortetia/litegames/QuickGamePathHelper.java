/*
 * Keeps the signed-in user id and the game player id in UserInfoProvider up to date. initUserInfo
 * compares the stored user id with the current session's. Only when they differ does it store the
 * new id and start an ActivityCallTask in the background with this helper and the activity.
 * initSdk initializes the game service for the activity; on success it requests the current player
 * and stores that player's id. Each failure is only logged with its status code, and the singleton
 * keeps no state of its own.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.quickgame.api.UserInfoProvider;

import lombok.SneakyThrows;

public class QuickGamePathHelper {

    private static final QuickGamePathHelper instance = new QuickGamePathHelper();

    private QuickGamePathHelper() {
    }

    public static QuickGamePathHelper getInstance() {
        return instance;
    }

    /**
     * Runs asynchronously and only after game service init succeeds; the player id is stored
     * inside the success callback, so it is not yet set when this method returns.
     */
    private void fetchCurrentPlayer(Activity activity, Void task) {
        com.huawei.hms.jos.games.Games.getPlayersClient(activity, "YOUR_APP_ID")
                .getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(final Player player) {
                        String playerId = player.getPlayerId();
                        FastLogUtils.iF("QuickGamePathHelper", "getCurrentPlayerInfo onSuccess");
                        UserInfoProvider.getInstance().setPlayerId(playerId);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // -1 stands for a failure that carries no ApiException status code.
                        int statusCode = -1;
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            statusCode = apiException.getStatusCode();
                        }
                        FastLogUtils.eF("QuickGamePathHelper", "getCurrentPlayerInfo failed statusCode:" + statusCode);
                    }
                });
    }

    private Object initGameService(final Activity activity) {
        AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        com.huawei.hms.jos.JosApps.getJosAppsClient(activity).init(appParams)
                .addOnSuccessListener(task -> fetchCurrentPlayer(activity, task))
                .addOnFailureListener(e -> {
                    int statusCode = -1;
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        statusCode = apiException.getStatusCode();
                    }
                    FastLogUtils.eF("QuickGamePathHelper", "init failed statusCode:" + statusCode);
                });
        // Returns null in every case; the outcome of init arrives later through the listeners.
        return null;

    }

    public void initUserInfo(Activity activity) {
        FastLogUtils.iF("QuickGamePathHelper", "initUserInfo");
        String oldUserId = UserInfoProvider.getInstance().getUserId(activity);
        final String userId = UserSession.getInstance().getUserId();
        // TextUtils.equals treats two nulls as equal, so an unchanged or still missing user id
        // skips the update and the background task.
        if (TextUtils.equals(oldUserId, userId)) {
            return;
        }
        UserInfoProvider.getInstance().setUserId(userId);
        // The background task gets this helper and the activity and starts only after the user id
        // has changed.
        Tasks.callInBackground(new ActivityCallTask(this, activity));
    }

    /**
     * initGameService throws no checked exception, so SneakyThrows has nothing to pass on here.
     */
    @SneakyThrows
    public Object initSdk(final Activity activity) {
        return initGameService(activity);
    }

}
