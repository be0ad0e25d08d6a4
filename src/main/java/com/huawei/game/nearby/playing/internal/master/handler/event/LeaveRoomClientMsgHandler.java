/*
 * Handles a leave-room request. The message body is parsed as a LeaveRoomReqParam, and the room's
 * open ids are collected before RoomManager.leaveRoom runs, along with whether the leave type
 * means offline. A failure is sent back privately as LEAVE_ROOM_RESULT. On success, the local game
 * callback is told first, and then LEAVE_ROOM_NOTIFY, carrying the client's leave type, is
 * broadcast to the list gathered before the leave.
 */
package com.huawei.game.nearby.playing.internal.master.handler.event;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;
import com.huawei.game.nearby.playing.internal.client.domain.LeaveRoomReqParam;
import com.huawei.game.nearby.playing.internal.master.handler.ClientMsgEventHandler;
import com.huawei.game.nearby.playing.model.notify.LeaveRoomNotify;
import com.huawei.game.nearby.playing.model.result.LeaveRoomResult;
import com.tortetia.litegames.ClientMsgType;
import com.tortetia.litegames.GameNearbyManager;
import com.tortetia.litegames.LeaveType;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.RoomManager;
import com.tortetia.litegames.RoomPlayer;

import java.util.List;

/**
 * LeaveRoomClientMsgHandler
 *
 */
public class LeaveRoomClientMsgHandler extends ClientMsgEventHandler {

    private static final String TAG = LeaveRoomClientMsgHandler.class.getSimpleName();

    private LeaveRoomClientMsgHandler() {
    }

    /**
     * Singleton
     *
     */
    public static class Singleton {

        private Singleton() {
        }

        /**
         * Singleton INSTANCE
         */
        private static final LeaveRoomClientMsgHandler INSTANCE = new LeaveRoomClientMsgHandler();

        static LeaveRoomClientMsgHandler getInstance() {
            return INSTANCE;
        }
    }

    /**
     * LeaveRoomClientMsgHandler getInstance
     *
     * @return LeaveRoomClientMsgHandler
     */
    public static LeaveRoomClientMsgHandler getInstance() {
        return LeaveRoomClientMsgHandler.Singleton.getInstance();
    }

    @Override
    public void handleClientMsg(BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic,
        ClientMsg clientMsg) {
        if (clientMsg == null) {
            Logger4.error(TAG, "[master] handleEvent leave room client msg failed, client msg is null");
            return;
        }

        // Gson returns null for a null or empty body, which is handled next. A malformed body
        // throws instead, and that exception propagates up to the catch in
        // PlayingBleMasterCallback.onReceivedData.
        LeaveRoomReqParam leaveRoomReqParam = new Gson().fromJson(clientMsg.getMsg(), LeaveRoomReqParam.class);
        if (leaveRoomReqParam == null) {
            Logger4.error(TAG, "[master] handleEvent leave room client msg failed by param is null, seq = " +
                clientMsg.getSeq());
            return;
        }

        int leaveType = leaveRoomReqParam.getLeaveType();
        // The leaving player is described by a fresh RoomPlayer filled from the message, not
        // looked up in RoomManager.
        RoomPlayer requestPlayer = new RoomPlayer();
        requestPlayer.updateMsg(clientMsg);

        // Taken before leaveRoom, so it reflects membership while the leaving player is still in
        // the room.
        List<String> pushList = RoomManager.getInstance().getOpenIds(clientMsg.getRoomId());
        // Only OFFLINE_LEAVE counts as offline; any other leave-type value, including unknown
        // ones, is treated as a normal leave.
        boolean isOffline = (leaveType == LeaveType.OFFLINE_LEAVE.getValue()) ? true : false;

        int errCode = RoomManager.getInstance().leaveRoom(requestPlayer, isOffline);
        // Any non-success code is sent back to the requester only, with the fixed reason "leave
        // room failed".
        if (errCode != GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            LeaveRoomResult leaveRoomResult = new LeaveRoomResult();
            leaveRoomResult.setRoomId(clientMsg.getRoomId());
            leaveRoomResult.setCode(errCode);
            leaveRoomResult.setReason("leave room failed");
            sendResult(bluetoothDevice.getAddress(),
                ClientMsgType.LEAVE_ROOM_RESULT.getCode(), clientMsg.getSeq(), new Gson().toJson(leaveRoomResult));
            return;
        }

        // On success, no LEAVE_ROOM_RESULT is sent. The notify carries the leave type exactly as
        // the client sent it.
        LeaveRoomNotify leaveRoomNotify = new LeaveRoomNotify();
        leaveRoomNotify.setLeaveType(leaveType);
        leaveRoomNotify.setRoomId(clientMsg.getRoomId());
        leaveRoomNotify.setOpenId(clientMsg.getOpenId());

        // notify local player leave room
        GameNearbyManager.getInstance().getCallback().onLeaveRoomNotify(leaveRoomNotify);
        // Broadcasts with the request's seq to the membership list taken before the leave.
        sendNotify(pushList, ClientMsgType.LEAVE_ROOM_NOTIFY.getCode(),
            clientMsg.getSeq(), new Gson().toJson(leaveRoomNotify));
    }
}
