/*
 * Handles a join-room request. It first looks up an existing player for the room and open id to
 * detect a rejoin, then updates that player. A fresh RoomPlayer is built from the device,
 * characteristic, message and the old player, and passed to RoomManager.joinRoom. A real failure
 * is sent back privately as JOIN_ROOM_RESULT. Otherwise the local game callback is told first, and
 * then JOIN_ROOM_NOTIFY is broadcast to the room's open ids.
 */
package com.huawei.game.nearby.playing.internal.master.handler.event;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;
import com.huawei.game.nearby.playing.internal.master.handler.ClientMsgEventHandler;
import com.huawei.game.nearby.playing.model.notify.JoinRoomNotify;
import com.huawei.game.nearby.playing.model.result.JoinRoomResult;
import com.tortetia.litegames.ClientMsgType;
import com.tortetia.litegames.GameNearbyManager;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.RoomManager;
import com.tortetia.litegames.RoomPlayer;

import java.util.List;

/**
 * JoinRoomClientMsgHandler
 *
 */
public class JoinRoomClientMsgHandler extends ClientMsgEventHandler {

    private static final String TAG = JoinRoomClientMsgHandler.class.getSimpleName();

    private JoinRoomClientMsgHandler() {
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
        private static final JoinRoomClientMsgHandler INSTANCE = new JoinRoomClientMsgHandler();

        static JoinRoomClientMsgHandler getInstance() {
            return INSTANCE;
        }
    }

    /**
     * JoinRoomClientMsgHandler getInstance
     *
     * @return JoinRoomClientMsgHandler
     */
    public static JoinRoomClientMsgHandler getInstance() {
        return JoinRoomClientMsgHandler.Singleton.getInstance();
    }

    @Override
    public void handleClientMsg(BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic,
        ClientMsg clientMsg) {
        if (clientMsg == null) {
            Logger4.error(TAG, "[master] handleEvent join room client msg failed, client msg is null");
            return;
        }

        RoomPlayer oldPlayer = RoomManager.getInstance().getPlayer(clientMsg.getRoomId(), clientMsg.getOpenId());
        boolean isReconnect = false;
        // A player already present for this room and open id marks the request as a reconnect.
        // That record is refreshed from the message and written back before the new player joins.
        if (oldPlayer != null) {
            isReconnect = true;
            oldPlayer.updateMsg(clientMsg);
            RoomManager.getInstance().updatePlayer(oldPlayer);
        }

        RoomPlayer newPlayer = new RoomPlayer();
        // The old player, which may be null, is passed in so the new record can be built on the
        // earlier one.
        newPlayer.init(bluetoothDevice, characteristic, clientMsg, oldPlayer);
        int errCode = RoomManager.getInstance().joinRoom(newPlayer, isReconnect);
        // HAS_ALREADY_JOIN_ROOM counts as success, so a repeated join request still produces the
        // notifications below.
        if (errCode != GameNearbyPlayingErrorCode.SUCCESS.getCode()
            && errCode != GameNearbyPlayingErrorCode.HAS_ALREADY_JOIN_ROOM.getCode()) {
            JoinRoomResult joinRoomResult = new JoinRoomResult();
            joinRoomResult.setRoomId(clientMsg.getRoomId());
            joinRoomResult.setCode(errCode);
            joinRoomResult.setReason("join room failed");
            sendResult(bluetoothDevice.getAddress(), ClientMsgType.JOIN_ROOM_RESULT.getCode(),
                clientMsg.getSeq(), new Gson().toJson(joinRoomResult));
            return;
        }

        // No JOIN_ROOM_RESULT is sent on success. The joining client hears of it only through the
        // broadcast, if its open id is in the list.
        JoinRoomNotify joinRoomNotify = new JoinRoomNotify();
        joinRoomNotify.setRoomId(clientMsg.getRoomId());
        joinRoomNotify.setOpenId(clientMsg.getOpenId());

        // notify local player join room
        GameNearbyManager.getInstance().getCallback().onJoinRoomNotify(joinRoomNotify);

        // The list is read after joinRoom, so it reflects the room's membership after the join.
        List<String> list = RoomManager.getInstance().getOpenIds(clientMsg.getRoomId());
        sendNotify(list, ClientMsgType.JOIN_ROOM_NOTIFY.getCode(),
            clientMsg.getSeq(), new Gson().toJson(joinRoomNotify));
    }
}
