package com.huawei.game.processor.antiaddiction.api;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.jos.games.player.Player;

/**
 * 登陆结果
 * <p>
 * The signed-in player as the login returns it. isAuth is 1 only when the player carries a
 * signature (gameAuthSign), else 0; image URIs are kept as text, empty when the player has none.
 */
public class LoginResult {
    private String playerId;

    private String displayName;

    private int playerLevel;

    private int isAuth;

    private String ts;

    private String gameAuthSign;

    private String hiResImageUri;

    private String imageUri;

    public LoginResult() {}

    /**
     * A display name given in the login params replaces the player's own one.
     *
     * @param player the signed-in player
     * @param params the params the login ran with, may be null
     */
    public LoginResult(Player player, LoginParams params) {
        playerId = player.getPlayerId();
        displayName = player.getDisplayName();
        if (params != null && !TextUtils.isEmpty(params.getDisplayName())) {
            displayName = params.getDisplayName();
        }
        playerLevel = player.getLevel();
        ts = player.getSignTs();
        gameAuthSign = player.getPlayerSign();
        isAuth = TextUtils.isEmpty(gameAuthSign) ? 0 : 1;
        hiResImageUri = uriText(player.getHiResImageUri());
        imageUri = uriText(player.getIconImageUri());
    }

    private static String uriText(Uri uri) {
        return uri == null ? "" : uri.toString();
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getPlayerLevel() {
        return playerLevel;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getTs() {
        return ts;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }

    public String getHiResImageUri() {
        return hiResImageUri;
    }

    public String getImageUri() {
        return imageUri;
    }
}
