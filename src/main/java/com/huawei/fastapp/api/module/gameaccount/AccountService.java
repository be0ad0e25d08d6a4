/*
 * Declares the account operations a game manager hands out: real-name login, the cached player id,
 * player events, extra player info and real-name saving, each answered through its callback.
 */
package com.huawei.fastapp.api.module.gameaccount;

public interface AccountService {
    void loginWithReal(String appId, AccountCallBack.LoginCallBack callBack);

    void getCachePlayerId(AccountCallBack.GetCachePlayerIdCallBack callBack);

    void submitPlayerEvent(String playerId, AccountCallBack.SubmitPlayerEventCallBack callBack);

    void getPlayerExtraInfo(String playerId, AccountCallBack.GetPlayerExtraInfoCallBack callBack);

    void savePlayerInfoWithReal(String playerId, AccountCallBack.SavePlayerInfoWithRealCallBack callBack);
}
