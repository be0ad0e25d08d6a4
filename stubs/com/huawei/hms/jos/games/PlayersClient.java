// Stand-in for the HMS game kit's PlayersClient: the player of the signed-in account and the
// player's game data. See LocalPlayersClient for what it answers here.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public interface PlayersClient {
    Task<Player> getCurrentPlayer();

    Task<String> getCachePlayerId();

    Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId);

    Task<Boolean> isAllowContinuePlayGames();

    Task<Void> savePlayerInfo(AppPlayerInfo info);

    Task<String> submitPlayerEvent(String playerId, String eventId, String eventType);

    Task<String> submitPlayerEvent(String eventId, String eventType);

    void setSubAppId(String subAppId) throws ApiException;
}
