// Stand-in for the nearby-playing SDK's master-side GATT server callback base: turns Android's
// BluetoothGattServerCallback events into the engine's connect, MTU, receive and sent steps.
package com.tortetia.litegames;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothProfile;

public abstract class BaseBleCallback extends BluetoothGattServerCallback {

    public abstract boolean checkPermission();

    public abstract void onConnectSuccess(BluetoothDevice device);

    public abstract void onConnectFailed(BluetoothDevice device);

    public abstract void onMtu(BluetoothDevice device, int mtuSize);

    public abstract void onReceivedData(BluetoothDevice device, int requestId,
        BluetoothGattCharacteristic characteristic, int offset, byte[] value);

    public abstract void onSendData(BluetoothDevice device);

    /**
     * A player's new link is accepted only with the Bluetooth permission; any other change drops it.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED
            && checkPermission()) {
            onConnectSuccess(device);
        } else {
            onConnectFailed(device);
        }
    }

    @Override
    public void onMtuChanged(BluetoothDevice device, int mtu) {
        onMtu(device, mtu);
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
        BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset,
        byte[] value) {
        onReceivedData(device, requestId, characteristic, offset, value);
    }

    @Override
    public void onNotificationSent(BluetoothDevice device, int status) {
        onSendData(device);
    }
}
