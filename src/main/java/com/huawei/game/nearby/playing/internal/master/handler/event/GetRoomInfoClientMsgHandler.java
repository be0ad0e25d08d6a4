/*
 * Answers a room-info request. RoomManager.checkGetRoomInfo first validates the room id and open
 * id. On failure, the reply carries only the error code. On success, it carries the room's info
 * when the room is found. Both replies go only to the requesting device, with GET_ROOM_INFO_RESULT
 * and the request's seq.
 */
package com.huawei.game.nearby.playing.internal.master.handler.event;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;
import com.huawei.game.nearby.playing.internal.master.handler.ClientMsgEventHandler;
import com.huawei.game.nearby.playing.model.result.GetRoomResult;
import com.tortetia.litegames.ClientMsgType;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.Room;
import com.tortetia.litegames.RoomManager;

/**
 * GetRoomInfoClientMsgHandler
 *
 */
public class GetRoomInfoClientMsgHandler extends ClientMsgEventHandler {

    private static final String TAG = GetRoomInfoClientMsgHandler.class.getSimpleName();

    private GetRoomInfoClientMsgHandler() {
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
        private static final GetRoomInfoClientMsgHandler INSTANCE = new GetRoomInfoClientMsgHandler();

        static GetRoomInfoClientMsgHandler getInstance() {
            return INSTANCE;
        }
    }

    /**
     * GetRoomInfoClientMsgHandler getInstance
     *
     * @return GetRoomInfoClientMsgHandler
     */
    public static GetRoomInfoClientMsgHandler getInstance() {
        return GetRoomInfoClientMsgHandler.Singleton.getInstance();
    }

    @Override
    public void handleClientMsg(BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic,
        ClientMsg clientMsg) {
        // A null message is only logged, and no reply is sent.
        if (clientMsg == null) {
            Logger4.error(TAG, "[master] handleEvent get room client msg failed, client msg is null");
            return;
        }

        GetRoomResult getRoomResult = new GetRoomResult();
        int errCode = RoomManager.getInstance().checkGetRoomInfo(clientMsg.getRoomId(), clientMsg.getOpenId());
        // Any non-success code is sent back as is, with the fixed reason "get room info failed".
        if (errCode != GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            getRoomResult.setCode(errCode);
            getRoomResult.setReason("get room info failed");
            sendResult(bluetoothDevice.getAddress(),
                ClientMsgType.GET_ROOM_INFO_RESULT.getCode(),
                clientMsg.getSeq(), new Gson().toJson(getRoomResult));
            return;
        }

        Room room = RoomManager.getInstance().getRoom(clientMsg.getRoomId());
        // If the room is missing even though the check passed, the reply still carries the success
        // code but no room field.
        if (room != null) {
            getRoomResult.setRoom(room.toRoomInfo());
        }
        // errCode is always the success code at this point.
        getRoomResult.setCode(errCode);
        getRoomResult.setReason("get room info");
        sendResult(bluetoothDevice.getAddress(),
            ClientMsgType.GET_ROOM_INFO_RESULT.getCode(),
            clientMsg.getSeq(), new Gson().toJson(getRoomResult));
    }
}
