/*
 * Holds one game player's identity, login and signature data as a JosBean, so it can be built from
 * a JSON response through fromJson and turned back into JSON through the inherited toJson or
 * toString. Every field is a plain private value with a matching getter and setter. Nothing is
 * checked, derived or combined, so the signature strings openIdSign, playerSign and signTs are
 * carried exactly as they were received or set.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.entity;

import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.JsonUtil;

/**
 * player information class
 *
 */
public class Player extends JosBean {

    /**
     * AccessToken
     */
    private String accessToken;

    /**
     * user name.
     */
    private String displayName;

    /**
     * ID of the game user.
     */
    private String openId;

    /**
     * Signature of openId
     */
    private String openIdSign;

    /**
     * playerId
     */
    private String playerId;

    /**
     * player level
     */
    private int playerLevel;

    /**
     * signature field of player and caller information
     */
    private String playerSign;

    /**
     * a one-time login prompt for the game
     */
    private String prompt;

    /**
     * signature timestamp
     */
    private String signTs;

    /**
     * unionId
     */
    private String unionId;

    /**
     * Static counterpart to the inherited instance parse, which maps into this.getClass(). This
     * one needs no instance and always targets Player, so even a subclass calling it gets a Player
     * back; whatever JsonUtil returns for bad input is passed straight to the caller.
     */
    public static Player fromJson(String responseData) {
        return JsonUtil.fromJson(responseData, Player.class);
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getOpenIdSign() {
        return this.openIdSign;
    }

    public String getPlayerId() {
        return this.playerId;
    }

    /**
     * Primitive int, so it starts at 0 on a new instance and cannot show absence the way the
     * String fields can with null.
     */
    public int getPlayerLevel() {
        return this.playerLevel;
    }

    public String getPlayerSign() {
        return this.playerSign;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public String getSignTs() {
        return this.signTs;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenIdSign(String openIdSign) {
        this.openIdSign = openIdSign;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerLevel(int playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setPlayerSign(String playerSign) {
        this.playerSign = playerSign;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setSignTs(String signTs) {
        this.signTs = signTs;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
