/*
 * Handles a text message that a client sends to the master device. The JSON payload is parsed into
 * a SendToMasterMessage. RoomManager.checkGetRoomInfo then checks the message's room and openId.
 * If that check returns SUCCESS, the text is passed to the game callback. Once the payload parses
 * and is non-empty, the sending device always gets a reply carrying the check code. The handler
 * keeps no state of its own; room data lives in the RoomManager and GameNearbyManager singletons.
 */
package com.huawei.game.nearby.playing.internal.master.handler.event;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;
import com.huawei.game.nearby.playing.internal.master.handler.ClientMsgEventHandler;
import com.huawei.game.nearby.playing.model.notify.ReceivedMessage;
import com.huawei.game.nearby.playing.model.request.SendToMasterMessage;
import com.huawei.game.nearby.playing.model.result.ErrorResult;
import com.huawei.game.nearby.playing.model.result.UpdatePlayerResult;
import com.tortetia.litegames.ClientMsgType;
import com.tortetia.litegames.RoomManager;
import com.tortetia.litegames.Logger4;
import android.text.TextUtils;
import com.tortetia.litegames.GameNearbyManager;

public class SendToMasterClientMsgHandler extends ClientMsgEventHandler {

    private static final String TAG = SendToMasterClientMsgHandler.class.getSimpleName();

    /**
     * Returns the one shared instance held by the nested Singleton holder.
     */
    public static SendToMasterClientMsgHandler getInstance() {
        return SendToMasterClientMsgHandler.Singleton.getInstance();
    }

    private SendToMasterClientMsgHandler() {}

    @Override
    public void handleClientMsg(BluetoothDevice device, BluetoothGattCharacteristic characteristic, ClientMsg msg) {
        if (msg == null) {
            Logger4.error(TAG, "[master] handleEvent send msg failed by param is null");
            return;
        }
        // Gson returns null for a null or empty payload string. Malformed JSON throws
        // JsonSyntaxException out of this method instead of reaching the check below.
        SendToMasterMessage result = new Gson().fromJson(msg.getMsg(), SendToMasterMessage.class);
        // A null parse result, or a message rejected as empty, also ends here with a log and no
        // reply.
        if (result == null
                || TextUtils.isEmpty(result.getMessage())) {
            Logger4.error(TAG, new StringBuilder("[master] handleEvent send msg failed by msg is null, seq = "
                    ).append(msg.getSeq()).toString());
            return;
        }

        // The room and player come from the message envelope, not from the parsed payload.
        int code = RoomManager.getInstance().checkGetRoomInfo(msg.getRoomId(), msg.getOpenId());
        // A non-SUCCESS code skips the callback but still travels back to the client in the reply
        // below.
        if (code == GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            ReceivedMessage notify = new ReceivedMessage();
            notify.setRoomId(msg.getRoomId());
            notify.setOpenId(msg.getOpenId());
            notify.setMessage(result.getMessage());
            GameNearbyManager.getInstance().getCallback().onReceiveFromPlayer(notify);
        }
        ErrorResult r = new UpdatePlayerResult();
        r.setCode(code);
        r.setReason("send msg");
        // The reply is addressed by the device's Bluetooth address and echoes the request's seq so
        // the client can pair it with its request. It is sent on success as well as on failure.
        sendResult(
                device.getAddress(),
                ClientMsgType.SEND_MSG_RESULT.getCode(),
                msg.getSeq(),
                new Gson().toJson(r));
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, on the first
     * getInstance call. JVM class initialisation ensures a single instance across threads.
     */
    public static class Singleton {
        private static final SendToMasterClientMsgHandler INSTANCE =
                new SendToMasterClientMsgHandler();

        private Singleton() {}

        static SendToMasterClientMsgHandler getInstance() {
            return INSTANCE;
        }
    }
}
