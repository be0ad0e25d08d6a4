/*
 * Sends a player-update request whose JSON body carries an integer action. Replies with code 0 are
 * not reported. Any other reply code, or any locally reported code including success, goes to
 * onUpdatePlayer as an UpdatePlayerResult for roomId. Call setAction and setRoomId before sending,
 * because the body and results read them at that time.
 */
package com.huawei.game.nearby.playing.internal.client.handler.req;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.handler.ReqMsgHandler;
import com.huawei.game.nearby.playing.model.request.UpdatePlayerParam;
import com.huawei.game.nearby.playing.model.result.UpdatePlayerResult;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.ClientMsgType;

public class UpdatePlayerReqMsgHandler extends ReqMsgHandler {
    private String roomId;

    /**
     * Defaults to 0 unless setAction is called. The value is sent as is, with no range check here.
     */
    private int action;

    @Override
    public int getReqCode() {
        return ClientMsgType.UPDATE_PLAYER_REQ.getCode();
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getReqMsg() {
        UpdatePlayerParam param = new UpdatePlayerParam();
        param.setAction(action);
        Gson gson = new Gson();
        return gson.toJson(param);
    }

    @Override
    public void resultHandle(String msgBody) {
        Gson gson = new Gson();
        UpdatePlayerResult updatePlayerResult = gson.fromJson(msgBody, UpdatePlayerResult.class);
        // Gson returns null for a null or empty body. The fallback inner-error result keeps roomId
        // so the app can tell which room failed.
        if (updatePlayerResult == null) {
            updatePlayerResult = new UpdatePlayerResult();
            updatePlayerResult.setRoomId(roomId);
            updatePlayerResult.setCode(GameNearbyPlayingErrorCode.INNER_ERR.getCode());
            updatePlayerResult.setReason("update player info failed by inner error");
        }
        // This checks for the literal 0, not the SUCCESS constant used by the other handlers. Any
        // nonzero code reaches the callback.
        if (updatePlayerResult.getCode() == 0) {
            return;
        }
        ClientContext.getInstance().getCallback().onUpdatePlayer(updatePlayerResult);
    }

    @Override
    public void callbackHandle(int resultCode, String reason) {
        // Every code passed in is reported, so here a success also reaches onUpdatePlayer, unlike
        // in resultHandle.
        UpdatePlayerResult updatePlayerResult = new UpdatePlayerResult();
        updatePlayerResult.setRoomId(roomId);
        updatePlayerResult.setCode(resultCode);
        updatePlayerResult.setReason(reason);
        ClientContext.getInstance().getCallback().onUpdatePlayer(updatePlayerResult);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
