// Part of the stand-in for the HMS game kit: the player is the device-local signed-in account
// (see AccountAuthManager); without one, player calls fail with NOT_SIGNED_IN. No game server can
// be reached, so what only it knows (real-name state, play-time allowance, player events) fails
// with GAME_SERVER_UNAVAILABLE. Saved player details are kept in shared preferences.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.LocalAccountStore;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

class LocalPlayersClient implements PlayersClient {
    static final int NOT_SIGNED_IN = 7018;
    static final int GAME_SERVER_UNAVAILABLE = 7006;

    private final Context context;

    LocalPlayersClient(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    static void checkSubAppId(String subAppId) throws ApiException {
        if (subAppId == null || subAppId.isEmpty()) {
            throw new ApiException(new Status(GAME_SERVER_UNAVAILABLE, "empty sub app id"));
        }
    }

    private static <T> Task<T> fail(int code, String message) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(code, message)));
        return source.getTask();
    }

    private static <T> Task<T> done(T value) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(value);
        return source.getTask();
    }

    @Override
    public Task<Player> getCurrentPlayer() {
        AuthAccount account = LocalAccountStore.signedIn(context);
        return account == null ? fail(NOT_SIGNED_IN, "not signed in")
            : done(new Player(account.getUid(), account.getDisplayName()));
    }

    @Override
    public Task<String> getCachePlayerId() {
        AuthAccount account = LocalAccountStore.signedIn(context);
        return account == null ? fail(NOT_SIGNED_IN, "not signed in") : done(account.getUid());
    }

    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return fail(GAME_SERVER_UNAVAILABLE, "game server not available");
    }

    @Override
    public Task<Boolean> isAllowContinuePlayGames() {
        return fail(GAME_SERVER_UNAVAILABLE, "game server not available");
    }

    @Override
    public Task<Void> savePlayerInfo(AppPlayerInfo info) {
        if (info == null) {
            return fail(GAME_SERVER_UNAVAILABLE, "no player info");
        }
        // The real kit sends these details to the game server; here they only go to a private
        // preferences file, each save overwrites the one before, and by SharedPreferences rules a
        // null field removes its key instead of storing null.
        context.getSharedPreferences("hms_game_player_info", Context.MODE_PRIVATE).edit()
            .putString("playerId", info.playerId).putString("area", info.area).putString("rank", info.rank)
            .putString("role", info.role).putString("sociaty", info.sociaty).apply();
        return done(null);
    }

    @Override
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        return fail(GAME_SERVER_UNAVAILABLE, "game server not available");
    }

    @Override
    public Task<String> submitPlayerEvent(String eventId, String eventType) {
        return fail(GAME_SERVER_UNAVAILABLE, "game server not available");
    }

    @Override
    public void setSubAppId(String subAppId) throws ApiException {
        checkSubAppId(subAppId);
    }
}
