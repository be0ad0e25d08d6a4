/*
 * Sends a leave-room request whose JSON body carries the leave type. It reports only failures,
 * from a reply or a local result code, to onLeaveRoom. roomId and leaveType are read when the body
 * and results are built, so both must be set before the request goes out.
 */
package com.huawei.game.nearby.playing.internal.client.handler.req;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.domain.LeaveRoomReqParam;
import com.huawei.game.nearby.playing.internal.client.handler.ReqMsgHandler;
import com.huawei.game.nearby.playing.model.result.LeaveRoomResult;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.LeaveType;
import com.tortetia.litegames.ClientMsgType;

public class LeaveRoomReqMsgHandler extends ReqMsgHandler {
    private String roomId;

    /**
     * Defaults to a positive leave unless setLeaveType is called before getReqMsg.
     */
    private int leaveType = LeaveType.POSITIVE_LEAVE.getValue();

    @Override
    public int getReqCode() {
        return ClientMsgType.LEAVE_ROOM_REQ.getCode();
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getReqMsg() {
        // The body is built fresh on each call, so it reflects leaveType at the moment of sending.
        LeaveRoomReqParam leaveRoomReqParam = new LeaveRoomReqParam();
        leaveRoomReqParam.setLeaveType(leaveType);
        Gson gson = new Gson();
        return gson.toJson(leaveRoomReqParam);
    }

    @Override
    public void resultHandle(String msgBody) {
        Gson gson = new Gson();
        LeaveRoomResult leaveRoomResult = gson.fromJson(msgBody, LeaveRoomResult.class);
        // A null or empty body makes Gson return null. An inner-error result for roomId is then
        // built so the failure is still reported.
        if (leaveRoomResult == null) {
            leaveRoomResult = new LeaveRoomResult();
            leaveRoomResult.setRoomId(roomId);
            leaveRoomResult.setCode(GameNearbyPlayingErrorCode.INNER_ERR.getCode());
            leaveRoomResult.setReason("leave room failed by inner error");
        }

        // A successful leave is not reported to the app.
        if (leaveRoomResult.getCode() == GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            return;
        }

        ClientContext.getInstance().getCallback().onLeaveRoom(leaveRoomResult);
    }

    @Override
    public void callbackHandle(int resultCode, String reason) {
        // As in resultHandle, only non-success codes reach onLeaveRoom.
        if (resultCode == GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            return;
        }

        LeaveRoomResult leaveRoomResult = new LeaveRoomResult();
        leaveRoomResult.setRoomId(roomId);
        leaveRoomResult.setCode(resultCode);
        leaveRoomResult.setReason(reason);
        ClientContext.getInstance().getCallback().onLeaveRoom(leaveRoomResult);

    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLeaveType(int leaveType) {
        this.leaveType = leaveType;
    }

    public int getLeaveType() {
        return leaveType;
    }
}
