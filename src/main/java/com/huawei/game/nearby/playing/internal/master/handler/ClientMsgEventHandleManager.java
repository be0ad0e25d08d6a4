/*
 * Routes each parsed ClientMsg to the handler registered for its code. The table is empty until
 * initEventHandler fills it with the six shared handler instances. Before then, every message is
 * logged as invalid and dropped. After filling, onHandleEvent only reads the plain HashMap.
 */
package com.huawei.game.nearby.playing.internal.master.handler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;
import com.huawei.game.nearby.playing.internal.master.handler.event.GetRoomInfoClientMsgHandler;
import com.huawei.game.nearby.playing.internal.master.handler.event.HeartbeatClientMsgHandler;
import com.huawei.game.nearby.playing.internal.master.handler.event.JoinRoomClientMsgHandler;
import com.huawei.game.nearby.playing.internal.master.handler.event.LeaveRoomClientMsgHandler;
import com.huawei.game.nearby.playing.internal.master.handler.event.SendToMasterClientMsgHandler;
import com.huawei.game.nearby.playing.internal.master.handler.event.UpdatePlayerClientMsgHandler;
import com.tortetia.litegames.ClientMsgType;
import com.tortetia.litegames.Logger4;

import java.util.HashMap;
import java.util.Map;

/**
 * ClientMsgEventHandleManager
 *
 */
public class ClientMsgEventHandleManager {

    private static final String TAG = ClientMsgEventHandleManager.class.getSimpleName();

    /**
     * Maps a ClientMsgType code to the singleton handler for it. Each handler is reused for every
     * device, so handlers hold no per-request state here.
     */
    private Map<Integer, ClientMsgEventHandler> eventHandlerMap = new HashMap<>();

    private ClientMsgEventHandleManager() {

    }

    /**
     * Singleton
     *
     */
    public static class Singleton {

        private Singleton() {
        }

        private static final ClientMsgEventHandleManager INSTANCE = new ClientMsgEventHandleManager();

        static ClientMsgEventHandleManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * ClientMsgEventHandleManager getInstance
     *
     * @return ClientMsgEventHandleManager
     */
    public static ClientMsgEventHandleManager getInstance() {
        return Singleton.getInstance();
    }

    /**
     * initEventHandler
     */
    public void initEventHandler() {
        // Calling this again puts the same instances under the same keys, so repeated calls add no
        // duplicates.
        eventHandlerMap.put(ClientMsgType.JOIN_ROOM_REQ.getCode(), JoinRoomClientMsgHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.LEAVE_ROOM_REQ.getCode(), LeaveRoomClientMsgHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.GET_ROOM_INFO_REQ.getCode(), GetRoomInfoClientMsgHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.UPDATE_PLAYER_REQ.getCode(), UpdatePlayerClientMsgHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.SEND_TO_MASTER_REQ.getCode(), SendToMasterClientMsgHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.SEND_TO_MASTER_HEART_REQ.getCode(),
            HeartbeatClientMsgHandler.getInstance());
    }

    /**
     * event handler
     *
     * @param device device
     * @param characteristic characteristic
     * @param clientMsg clientMsg
     */
    public void onHandleEvent(BluetoothDevice device, BluetoothGattCharacteristic characteristic,
        ClientMsg clientMsg) {
        // Covers codes with no handler, including every code if initEventHandler has not run yet.
        if (eventHandlerMap.get(clientMsg.getCode()) == null) {
            Logger4.error(TAG, "[master] serverMessage is invalid, by code = " + clientMsg.getCode());
            return;
        }
        // The handler gets the device, characteristic and message unchanged. The map is looked up
        // a second time here.
        eventHandlerMap.get(clientMsg.getCode()).handleClientMsg(device, characteristic, clientMsg);
    }
}
