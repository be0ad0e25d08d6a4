/*
 * Sends a join-room request with an empty body. Only failures are reported to the app. A
 * successful reply or success code returns silently. On any other result, the GATT client
 * connection is closed and a JoinRoomResult carrying roomId goes to onJoinRoom. setRoomId must be
 * called before sending so that failure results name the room.
 */
package com.huawei.game.nearby.playing.internal.client.handler.req;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.handler.ReqMsgHandler;
import com.huawei.game.nearby.playing.model.result.JoinRoomResult;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.GattClientManager;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ClientMsgType;

public class JoinRoomReqMsgHandler extends ReqMsgHandler {
    private final static String TAG = JoinRoomReqMsgHandler.class.getSimpleName();

    private String roomId;

    @Override
    public int getReqCode() {
        return ClientMsgType.JOIN_ROOM_REQ.getCode();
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
        // A null or empty body makes Gson return null. The fallback then reports an inner error
        // for this handler's roomId.
        JoinRoomResult joinRoomResult = gson.fromJson(msgBody, JoinRoomResult.class);
        if (joinRoomResult == null) {
            joinRoomResult = new JoinRoomResult();
            joinRoomResult.setRoomId(roomId);
            joinRoomResult.setCode(GameNearbyPlayingErrorCode.INNER_ERR.getCode());
            joinRoomResult.setReason("join room failed by inner error");
        }

        // Success ends here with no callback, so the app hears from this handler only on failure.
        if (joinRoomResult.getCode() == GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
          return;
        }
        Logger4.warn(TAG, new StringBuilder(35).append("[player] join room failed, code = ")
            .append(joinRoomResult.getCode()).toString());
        // The connection is closed before the app is told, so the callback runs with the client
        // already disconnected.
        GattClientManager.getInstance().close();
        ClientContext.getInstance().getCallback().onJoinRoom(joinRoomResult);
    }

    @Override
    public void callbackHandle(int resultCode, String reason) {
        // Follows the same rule as resultHandle: a success code is ignored, and any other code
        // closes the connection and is reported.
        if (resultCode == GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            return;
        }

        GattClientManager.getInstance().close();

        JoinRoomResult joinRoomResult = new JoinRoomResult();
        joinRoomResult.setRoomId(roomId);
        joinRoomResult.setCode(resultCode);
        joinRoomResult.setReason(reason);
        ClientContext.getInstance().getCallback().onJoinRoom(joinRoomResult);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
