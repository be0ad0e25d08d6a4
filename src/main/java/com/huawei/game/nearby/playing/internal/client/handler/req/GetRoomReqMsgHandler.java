/*
 * Asks for room info with an empty request body. It turns either the master's JSON reply or a
 * locally reported result code into a GetRoomResult. That result always goes to the onGetRoom
 * callback. setRoomId must be called before the request is sent.
 */
package com.huawei.game.nearby.playing.internal.client.handler.req;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.handler.ReqMsgHandler;
import com.huawei.game.nearby.playing.model.result.GetRoomResult;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.ClientMsgType;

public class GetRoomReqMsgHandler extends ReqMsgHandler {
    private String roomId;

    @Override
    public int getReqCode() {
        return ClientMsgType.GET_ROOM_INFO_REQ.getCode();
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getReqMsg() {
        return null;
    }

    @Override
    public void resultHandle(String msgBody) {
        Gson gson = new Gson();
        // Gson returns null for a null or empty body. The branch below then builds an inner-error
        // result, so the callback still fires.
        GetRoomResult getRoomResult = gson.fromJson(msgBody, GetRoomResult.class);
        if (getRoomResult == null) {
            getRoomResult = new GetRoomResult();
            getRoomResult.setCode(GameNearbyPlayingErrorCode.INNER_ERR.getCode());
            getRoomResult.setReason("leave room failed by inner error");
        }
        // Every outcome is reported here, successes included; the join and leave handlers differ
        // on this.
        ClientContext.getInstance().getCallback().onGetRoom(getRoomResult);
    }

    @Override
    public void callbackHandle(int resultCode, String reason) {
        // The caller's code and reason are copied unchanged, so a success code also reaches
        // onGetRoom.
        GetRoomResult getRoomResult = new GetRoomResult();
        getRoomResult.setCode(resultCode);
        getRoomResult.setReason(reason);
        ClientContext.getInstance().getCallback().onGetRoom(getRoomResult);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
