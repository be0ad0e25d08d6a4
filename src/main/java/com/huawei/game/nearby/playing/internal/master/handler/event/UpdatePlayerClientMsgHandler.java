/*
 * Applies a player's ready-state change sent over Bluetooth to the master. The payload is parsed
 * into UpdatePlayerParam and its action is logged through PlayerUpdateLogger.
 * RoomManager.updatePlayerStatus then applies the action for the message's room and openId. A
 * SUCCESS code becomes an UpdatePlayerNotify, handed to the local game callback and broadcast to
 * the room. Any other code goes back only to the sending device as an UpdatePlayerResult. Both
 * outgoing paths reuse the request's seq.
 */
package com.huawei.game.nearby.playing.internal.master.handler.event;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;
import com.huawei.game.nearby.playing.internal.master.handler.ClientMsgEventHandler;
import com.huawei.game.nearby.playing.model.notify.UpdatePlayerNotify;
import com.huawei.game.nearby.playing.model.request.UpdatePlayerParam;
import com.huawei.game.nearby.playing.model.result.ErrorResult;
import com.huawei.game.nearby.playing.model.result.UpdatePlayerResult;
import com.tortetia.litegames.ClientMsgType;
import com.tortetia.litegames.PlayerAction;
import com.tortetia.litegames.RoomManager;
import com.tortetia.litegames.PlayerStatus;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.PlayerUpdateLogger;
import com.tortetia.litegames.GameNearbyManager;

/**
 * Handles a player's status update. The action is read from the payload and compared against
 * PlayerAction.READY.
 */
public class UpdatePlayerClientMsgHandler extends ClientMsgEventHandler {

    private static final String TAG = UpdatePlayerClientMsgHandler.class.getSimpleName();

    /**
     * Returns the shared instance from the nested Singleton holder; the private constructor below
     * blocks any other creation.
     */
    public static UpdatePlayerClientMsgHandler getInstance() {
        return UpdatePlayerClientMsgHandler.Singleton.getInstance();
    }

    private UpdatePlayerClientMsgHandler() {}

    @Override
    public void handleClientMsg(BluetoothDevice device, BluetoothGattCharacteristic characteristic, ClientMsg msg) {
        if (msg == null) {
            Logger4.error(TAG, "[master] handleEvent update player info client msg failed by param is null");
            return;
        }
        // Only a null parse result is rejected. The action value is passed as-is to the logger, to
        // RoomManager and to the status mapping, and malformed JSON throws out of this method.
        UpdatePlayerParam param = new Gson().fromJson(msg.getMsg(), UpdatePlayerParam.class);
        if (param == null) {
            Logger4.error(TAG, new StringBuilder("[master] handleEvent update player info client msg failed by play info is null, seq = ").append(msg.getSeq()).toString());
            return;
        }
        // The PlayerUpdateLogger calls run with the action before the RoomManager update, whether or not that update
        // succeeds.
        PlayerUpdateLogger clientMsgHelper = new PlayerUpdateLogger();
        clientMsgHelper.setRequest(msg, param.getAction());
        clientMsgHelper.logStatus(param.getAction());

        // The returned code alone picks the branch below: broadcast on SUCCESS, a direct error
        // reply otherwise.
        int code = RoomManager.getInstance().updatePlayerStatus(msg.getRoomId(), msg.getOpenId(), param.getAction());
        // On success the sender gets no direct result. The notify goes to the local listener and
        // to the recipients RoomManager.getOpenIds returns for this room.
        if (code == GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            UpdatePlayerNotify infoNotify = new UpdatePlayerNotify();
            infoNotify.setRoomId(msg.getRoomId());
            infoNotify.setOpenId(msg.getOpenId());
            // Any action other than PlayerAction.READY, including an unknown value, maps to PlayerStatus.UN_READY.
            infoNotify.setStatus(param.getAction() == PlayerAction.READY.getValue() ? PlayerStatus.READY.getValue() : PlayerStatus.UN_READY.getValue());

            // The local listener is called before the notify is sent to the room.
            GameNearbyManager.getInstance().getCallback().onUpdatePlayerNotify(infoNotify);
            sendNotify(
                    RoomManager.getInstance().getOpenIds(msg.getRoomId()),
                    ClientMsgType.UPDATE_PLAYER_INFO_NOTIFY.getCode(),
                    msg.getSeq(),
                    new Gson().toJson(infoNotify));
        } else {
            // The reason text is fixed, so only the code tells the client which failure occurred.
            ErrorResult r = new UpdatePlayerResult();
            r.setCode(code);
            r.setReason("update player info failed");
            sendResult(
                    device.getAddress(),
                    ClientMsgType.UPDATE_PLAYER_INFO_RESULT.getCode(),
                    msg.getSeq(),
                    new Gson().toJson(r));
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialisation
     * keeps it to one instance.
     */
    public static class Singleton {
        private static final UpdatePlayerClientMsgHandler INSTANCE =
                new UpdatePlayerClientMsgHandler();

        private Singleton() {}

        static UpdatePlayerClientMsgHandler getInstance() {
            return INSTANCE;
        }
    }
}
