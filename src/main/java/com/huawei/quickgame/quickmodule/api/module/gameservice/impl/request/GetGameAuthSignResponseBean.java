/*
 * Carries the auth signature reply as fastjson fills it through its setters: ids, the signature
 * with its timestamp, the player level, and a check result that the three is... methods classify.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request;

/**
 * 游戏授权签名响应bean
 *
 */
public class GetGameAuthSignResponseBean extends JGWResponseBean {
    /**
     *  账号锁定
     */
    private static final int ACCOUNT_LOCK = 1001;

    /**
     *  不允许登录
     */
    public static final int LOGIN_FREEZE = 1003;

    /**
     * unionId
     */
    private String unionId;

    /**
     * openId
     */
    private String openId;

    /**
     * unionId或openId的签名
     */
    private String openIdSign;

    /**
     * 玩家Id
     */
    private String playerId;

    /**
     * 授权签名的时间戳
     */
    private String ts;

    /**
     * 授权签名
     */
    private String gameAuthSign;

    /**
     * 玩家等级
     */
    private int playerLevel;

    /**
     * 授权关联检查结果，0表示检查成功
     */
    private int checkResult;

    /**
     * Returns its argument unchanged, so the getters that call it return the field as is.
     */
    private static <T> T get(T value) {
        return value;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenIdSign() {
        return openIdSign;
    }

    public void setOpenIdSign(String openIdSign) {
        this.openIdSign = openIdSign;
    }

    public String getPlayerId() {
        return get(playerId);
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getTs() {
        return get(ts);
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getGameAuthSign() {
        return get(gameAuthSign);
    }

    public void setGameAuthSign(String gameAuthSign) {
        this.gameAuthSign = gameAuthSign;
    }

    /**
     * Like checkResult, this reads 0 when the reply omits the level.
     */
    public int getPlayerLevel() {
        return get(playerLevel);
    }

    public void setPlayerLevel(int playerLevel) {
        this.playerLevel = playerLevel;
    }

    /**
     * An int field, so a reply without checkResult leaves it 0 and isCheckSuccess() then returns
     * true.
     */
    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    /**
     * Compared against checkResult only: 1001 means locked, 1003 means login not allowed and 0
     * means success, so any other code makes all three checks false.
     */
    public boolean isAccountLock(){
        return (this.checkResult == ACCOUNT_LOCK);
    }

    public boolean isLoginFreeze(){
        return (this.checkResult == LOGIN_FREEZE);
    }

    public boolean isCheckSuccess(){
        return (this.checkResult == 0);
    }
}
