/*
 * Base class for master-side request handlers. The two helpers wrap a reply in a MasterMsg stamped
 * with the next message number and send it as JSON. sendNotify goes to a list of open ids through
 * broadcastMessage, and sendResult goes to one device address through sendMessage. Subclasses
 * implement handleClientMsg and call one of these helpers.
 */
package com.huawei.game.nearby.playing.internal.master.handler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;
import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;
import com.tortetia.litegames.BleGattManager;
import com.tortetia.litegames.GameNearbyManager;

import java.util.List;

/**
 * ClientMsgEventHandler，client 事件处理
 *
 */
public abstract class ClientMsgEventHandler {

    /**
     * notify all，广播消息
     *
     * @param openIds
     * @param operation
     * @param seq
     * @param msg
     */
    public void sendNotify(List<String> openIds, int operation, String seq, String msg) {
        // The operation becomes the message code, and seq is echoed so the client can pair replies
        // with requests. Each call uses up one number from GameNearbyManager.nextMsgNo.
        MasterMsg masterMsg = new MasterMsg();
        masterMsg.setCode(operation);
        masterMsg.setSeq(seq);
        masterMsg.setMsgNo(GameNearbyManager.getInstance().nextMsgNo());
        masterMsg.setMsg(msg);
        BleGattManager.getInstance().broadcastMessage(openIds, new Gson().toJson(masterMsg));
    }

    /**
     * notify，通知指定的设备
     *
     * @param targetDeviceAddress
     * @param operation
     * @param seq
     * @param msg
     */
    public void sendResult(String targetDeviceAddress, int operation, String seq, String msg) {
        // The target is a device address, not an open id, so it reaches only the device that sent
        // the request.
        MasterMsg masterMsg = new MasterMsg();
        masterMsg.setCode(operation);
        masterMsg.setSeq(seq);
        masterMsg.setMsgNo(GameNearbyManager.getInstance().nextMsgNo());
        masterMsg.setMsg(msg);
        BleGattManager.getInstance().sendMessage(targetDeviceAddress, new Gson().toJson(masterMsg));
    }

    /**
     * 处理客户端发来的数据
     *
     * @param bluetoothDevice
     * @param characteristic
     * @param clientMsg
     */
    public abstract void handleClientMsg(BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic,
        ClientMsg clientMsg);
}
