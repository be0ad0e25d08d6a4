/*
 * Converts a login result or a player object into a fastjson JSONObject with shared keys, and
 * registers the player id with BiReporter on each non-null conversion.
 */
package com.huawei.quickgame.quickmodule.utils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.game.processor.antiaddiction.api.LoginResult;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.Player;
import com.huawei.quickgame.bireport.api.BiReporter;

public class LoginUtils {
    /**
     * Returns null for null input. As a side effect, it records the player id with BiReporter.
     */
    public static JSONObject loginResultToJson(LoginResult loginResult) {
        if (loginResult == null) {
            return null;
        }
        JSONObject json = new JSONObject();

        json.put("playerId", loginResult.getPlayerId());
        json.put("displayName", loginResult.getDisplayName());
        json.put("playerLevel", loginResult.getPlayerLevel());
        json.put("isAuth", loginResult.getIsAuth());
        json.put("ts", loginResult.getTs());
        json.put("gameAuthSign", loginResult.getGameAuthSign());
        json.put("hiResImageUri", loginResult.getHiResImageUri());
        json.put("imageUri", loginResult.getImageUri());

        // Reached only for non-null input, after the JSON is built.
        BiReporter.setPlayerId(loginResult.getPlayerId());
        return json;
    }

    /**
     * Fills the same first six keys as loginResultToJson, but isAuth is fixed at 0, ts and
     * gameAuthSign come from the sign timestamp and player sign, and no image URI keys are added.
     */
    public static JSONObject playerToJson(Player player) {
        if (player == null) {
            return null;
        }
        JSONObject json = new JSONObject();

        json.put("playerId", player.getPlayerId());
        json.put("displayName", player.getDisplayName());
        json.put("playerLevel", player.getPlayerLevel());
        json.put("isAuth", 0);
        json.put("ts", player.getSignTs());
        json.put("gameAuthSign", player.getPlayerSign());

        BiReporter.setPlayerId(player.getPlayerId());
        return json;
    }
}
