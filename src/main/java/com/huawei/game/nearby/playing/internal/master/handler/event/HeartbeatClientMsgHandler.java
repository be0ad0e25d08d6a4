/*
 * Answers a heartbeat request by sending SEND_TO_MASTER_HEART_RESULT back to the requesting device
 * only, with the request's seq and an empty body. No room or player state is read or changed.
 */
package com.huawei.game.nearby.playing.internal.master.handler.event;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;
import com.huawei.game.nearby.playing.internal.master.handler.ClientMsgEventHandler;
import com.tortetia.litegames.ClientMsgType;
import com.tortetia.litegames.Logger4;

/**
 * HeartbeatClientMsgHandler
 *
 */
public class HeartbeatClientMsgHandler extends ClientMsgEventHandler {

    private static final String TAG = HeartbeatClientMsgHandler.class.getSimpleName();

    private HeartbeatClientMsgHandler() {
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
        private static final HeartbeatClientMsgHandler INSTANCE = new HeartbeatClientMsgHandler();

        static HeartbeatClientMsgHandler getInstance() {
            return INSTANCE;
        }
    }

    /**
     * HeartbeatClientMsgHandler getInstance
     *
     * @return HeartbeatClientMsgHandler
     */
    public static HeartbeatClientMsgHandler getInstance() {
        return HeartbeatClientMsgHandler.Singleton.getInstance();
    }

    @Override
    public void handleClientMsg(BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic,
        ClientMsg clientMsg) {
        if (clientMsg == null) {
            Logger4.error(TAG, "[master] handleEvent get room client msg failed, client msg is null");
            return;
        }

        // The body is an empty string, so the client can tell which heartbeat was answered only by
        // the echoed seq.
        sendResult(bluetoothDevice.getAddress(),
            ClientMsgType.SEND_TO_MASTER_HEART_RESULT.getCode(),
            clientMsg.getSeq(), "");
    }
}
