// Stand-in for the nearby-playing SDK's helper that the master runs
// on a player's update request: it takes whose request it is and logs the status asked for.
package com.tortetia.litegames;

import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;

public class PlayerUpdateLogger {
    private static final String TAG = "PlayerUpdate";

    private String roomId;

    private String openId;

    /**
     * Takes the request's room and player.
     */
    public void setRequest(ClientMsg clientMsg, int action) {
        this.roomId = clientMsg.getRoomId();
        this.openId = clientMsg.getOpenId();
        Logger4.debug(TAG, "[master] update player request, action = " + action);
    }

    /**
     * Logs the status the player asks for.
     */
    public void logStatus(int action) {
        Logger4.info(TAG, "[master] player " + openId + " in room " + roomId
            + (action == PlayerAction.READY.getValue() ? " is ready" : " is not ready"));
    }
}
